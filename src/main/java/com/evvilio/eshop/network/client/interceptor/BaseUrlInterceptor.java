package com.evvilio.eshop.network.client.interceptor;

import com.evvilio.eshop.api2.ApiUrls;

import d.a0;
import d.c0;
import d.t;
import d.u;

import java.io.IOException;
import java.util.List;

/**
 * 目标：根据自定义 header 中的 baseurl key 进行baseurl切换，同时实现多host切换
 * 步骤：
 * 获取到 request的 header 中的 baseurl key；
 * 然后 replace 当前 request 的url；
 * 然后 remove 掉请求header上的 baseurl key；
 */
public class BaseUrlInterceptor implements u {

    /**
     * Only requests that carry a baseurl header are rebuilt. All others pass through unchanged.
     */
    @Override
    public c0 a(u.a_2 chain) throws IOException {
        // 获取请求
        a0 request = chain.d();
        t originalHttpUrl = request.g();
        a0.a_2 builder = request.f();
        // 获取request header里的baseurl key
        List<String> headerValues = request.b("baseurl");
        if (headerValues != null && headerValues.size() > 0) {
            // 如果有这个header，先将配置的header删除，因此header仅用作app 和okhttp之间使用
            builder.a("baseurl");
            // 匹配获得新的BaseUrl
            String headerValue = headerValues.get(0);
            t newBaseUrl;
            // 从 request header 获取 key 判断使用哪个目标地址
            if ("rooturl".equals(headerValue)) {
                // Only the value rooturl switches the target. Any other value rebuilds the URL
                // from its own host and port, so it stays the same.
                newBaseUrl = t.e(ApiUrls.directIpUrl);
            } else {
                newBaseUrl = originalHttpUrl;
            }

            // 重建新的HttpUrl，修改需要修改的url部分
            t.a_2 urlBuilder = originalHttpUrl.i();
            // The scheme, path and query always come from the original URL. Only the parts copied
            // here and on the next call come from the new base.
            urlBuilder.b(newBaseUrl.g());
            // 修改请求端口号
            urlBuilder.a(newBaseUrl.k());

            // 最后再重新修改源请求
            return chain.a(builder.a(urlBuilder.a()).a());
        }

        return chain.a(request);
    }
}
