package com.evvilio.eshop.network.client.interceptor;

import com.evvilio.eshop.api2.ApiUrls;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

/**
 * 目标：根据自定义 header 中的 baseurl key 进行baseurl切换，同时实现多host切换
 * 步骤：
 * 获取到 request的 header 中的 baseurl key；
 * 然后 replace 当前 request 的url；
 * 然后 remove 掉请求header上的 baseurl key；
 */
public class BaseUrlInterceptor implements Interceptor {

    /**
     * Only requests that carry a baseurl header are rebuilt. All others pass through unchanged.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 获取请求
        Request request = chain.request();
        HttpUrl originalHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        // 获取request header里的baseurl key
        List<String> headerValues = request.headers("baseurl");
        if (headerValues != null && headerValues.size() > 0) {
            // 如果有这个header，先将配置的header删除，因此header仅用作app 和okhttp之间使用
            builder.removeHeader("baseurl");
            // 匹配获得新的BaseUrl
            String headerValue = headerValues.get(0);
            HttpUrl newBaseUrl;
            // 从 request header 获取 key 判断使用哪个目标地址
            if ("rooturl".equals(headerValue)) {
                // Only the value rooturl switches the target. Any other value rebuilds the URL
                // from its own host and port, so it stays the same.
                newBaseUrl = HttpUrl.parse(ApiUrls.directIpUrl);
            } else {
                newBaseUrl = originalHttpUrl;
            }

            // 重建新的HttpUrl，修改需要修改的url部分
            HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();
            // The scheme, path and query always come from the original URL. Only the parts copied
            // here and on the next call come from the new base.
            urlBuilder.host(newBaseUrl.host());
            // 修改请求端口号
            urlBuilder.port(newBaseUrl.port());

            // 最后再重新修改源请求
            return chain.proceed(builder.url(urlBuilder.build()).build());
        }

        return chain.proceed(request);
    }
}
