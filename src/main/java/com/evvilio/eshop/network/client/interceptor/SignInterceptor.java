/*
 * Adds common headers and an MD5 signature to each outgoing request, then rewrites the server's
 * reply into the app's BaseResponse JSON. Internal control headers (remove_token, is_yourself,
 * no_sign_field, need_sign_field) tune token use and which fields are signed, and are removed
 * before sending. The signed fields are the common headers plus URL query parameters plus body
 * fields, minus excluded keys. After the call, the body's code, result and message are repackaged
 * with the HTTP status and headers, and the status is forced to 200 when a message is present.
 */
package com.evvilio.eshop.network.client.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvilio.eshop.model.dto.UserInfo;
import com.evvilio.eshop.request.data.BaseResponse;
import com.evvilio.eshop.util.AppLog;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.LocaleHelper;
import com.evvilio.eshop.url.Signer;
import com.evvilio.eshop.url.UrlParams;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignInterceptor implements Interceptor {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read on every request, so a login or logout takes effect on the next call.
        String token = UserInfo.getInstance().getToken();
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        // 获取request header
        List<String> removeTokens = request.headers("remove_token");
        // 是否需要移除 token
        boolean removeToken = false;
        if (removeTokens != null && removeTokens.size() > 0) {
            // 如果有这个header，先将配置的header删除，因此header仅用作app 和okhttp之间使用
            builder.removeHeader("remove_token");
            // parseBoolean returns true only for "true" in any letter case; any other value leaves
            // the token in place.
            removeToken = Boolean.parseBoolean(removeTokens.get(0));
        }

        // 获取request header
        List<String> isYouselfValues = request.headers("is_yourself");
        // 是否使用本人 token
        boolean isYouself = true;
        if (isYouselfValues != null && isYouselfValues.size() > 0) {
            builder.removeHeader("is_yourself");
            // Defaults to true; any value other than "true" stops the user's token from being sent
            // or used as the secret.
            isYouself = Boolean.parseBoolean(isYouselfValues.get(0));
        }

        // 获取request header
        List<String> noSignFields = request.headers("no_sign_field");
        // 不参与签名字段
        String[] noSignFieldArr = null;
        if (noSignFields != null && noSignFields.size() > 0) {
            builder.removeHeader("no_sign_field");
            // Split on commas without trimming, so "a, b" excludes "a" and " b".
            noSignFieldArr = noSignFields.get(0).split(",");
        }

        // 此处的 params 被用来作为header 也被用来生成 sign
        Map<String, String> params = new HashMap<>();
        // 增加 header 参数 client
        params.put("client", "android");
        // 增加 header 参数 language
        params.put("language", LocaleHelper.getLanguageCode());
        // 增加 header 参数 timestamp
        params.put("timestamp", String.valueOf(AppUtils.getUtcTimeSeconds()));
        // 增加 header 参数 version
        params.put("client-version", "v1.6.5-release");

        String secret = "";
        if (removeToken) {
            token = "";
        }
        // The token header is always present; it is empty when remove_token is true, is_yourself
        // is false, or the user has no token.
        if (isYouself && !TextUtils.isEmpty(token)) {
            // 添加 header token
            params.put("token", token);
        } else {
            params.put("token", "");
        }
        // 设置params到 header 中
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the five entries present at this point become headers; entries added to params
            // later are used for signing only.
            builder.header(entry.getKey(), entry.getValue());
        }

        String requestMethod = request.method();
        // 获取 Url 后面 ？拼出来的参数
        params.putAll(UrlParams.parseUrlParams(request.url().toString()));
        if (request.body() instanceof FormBody) {
            FormBody originalBody = (FormBody) request.body();
            for (int i = 0; i < originalBody.size(); i++) {
                String name = originalBody.name(i);
                String value = originalBody.value(i);
                // Form fields with an empty name are left out of the signature.
                if (!TextUtils.isEmpty(name)) {
                    // 获取其他特殊参数 body
                    params.put(name, value);
                }
            }

        } else if (request.body() instanceof MultipartBody) {
            // 获取 request header
            List<String> needSigns = request.headers("need_sign_field");
            // Multipart parts are never read; only the fields listed in need_sign_field are
            // signed.
            if (needSigns != null && needSigns.size() > 0) {
                String needSign = null;
                builder.removeHeader("need_sign_field");
                needSign = needSigns.get(0);
                if (!TextUtils.isEmpty(needSign)) {
                    params.putAll(UrlParams.parseParams(needSign));
                }
            }
        } else if (request.body() instanceof RequestBody) {
            // Any other non-null body is read as a JSON object; on a parse failure the stack trace
            // is printed and body fields are left out of the signature. A request with no body
            // matches none of these branches.
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                Charset charset = UTF8_CHARSET;
                MediaType contentType = request.body().contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8_CHARSET);
                }
                JSONObject jsonObject = JSON.parseObject(buffer.readString(charset));
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    // 获取其他特殊参数 body
                    params.put(key, jsonObject.get(key).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (noSignFieldArr != null && noSignFieldArr.length > 0) {
            for (String key : noSignFieldArr) {
               AppLog.logHttp("移除参与签名的的key值为：" + key);
                params.remove(key);
            }
        }

        // 获得签名字符串
        String signString = Signer.buildSignString(params);
        AppLog.logHttp("当前参数Ascii的排序为：" + signString);
        // 构成 secret
        if (!isYouself || TextUtils.isEmpty(token)) {
            // The token was already emptied when remove_token was set, so that case also signs
            // with an empty secret.
            secret = "";
        } else if (!TextUtils.isEmpty(token)) {
            secret = token;
        }
        // 日志中不输出 secret 明文
        AppLog.logHttp("当前secret为：" + (TextUtils.isEmpty(secret) ? "" : "******"));
        // 构成 sign
        String sign = Signer.md5(secret + signString + secret);

        // 增加 header 参数 sign
        builder.header("sign", sign);
        // The sign is the MD5 of secret + signString + secret: with token "abc" and sign string S
        // it hashes "abc" + S + "abc", and with no usable token just S. It is put into params only
        // so the log below shows it.
        params.put("sign", sign);
        String url = request.url().toString();
        // 日志中隐藏 token 明文
        Map<String, String> loggedParams = new HashMap<>(params);
        // Masks the token in the logged copy only; the header keeps the real value.
        if (!TextUtils.isEmpty(loggedParams.get("token"))) {
            loggedParams.put("token", "******");
        }
        AppLog.logHttp(url + "接口的header和入参为:" + loggedParams.toString());
        AppLog.logHttp(requestMethod);
        Response originalResponse = chain.proceed(builder.build());

        // 构造统一的返回Response
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setStatus(originalResponse.code());
        // The original body is consumed here, so downstream code can read only the rebuilt JSON.
        JSONObject responseJsonObject = JSON.parseObject(originalResponse.body().string());
        int code = responseJsonObject.getIntValue("code");
        baseResponse.setCode(code);

        // "result" becomes data, parsed as JSON when possible and otherwise kept as the raw
        // string; an absent or empty value leaves data unset.
        String data = responseJsonObject.getString("result");
        if (!TextUtils.isEmpty(data)) {
            try {
                baseResponse.setData(JSON.parse(data));
            } catch (Exception e) {
                baseResponse.setData(data);
            }
        }
        baseResponse.setMessage(responseJsonObject.getString("message"));

        Headers s = originalResponse.headers();
        if (s != null && s.size() > 0) {
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; i < s.size(); i++) {
                // Repeated header names keep only their last value.
                headers.put(s.name(i), s.value(i));
            }
            baseResponse.setHeaders(headers);
        }

        // WriteMapNullValue writes null fields instead of omitting them.
        String json = JSON.toJSONString(baseResponse, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);

        AppLog.logHttp(url + "接口的出参为:" + json);
        Response.Builder newBuilder = originalResponse.newBuilder();
        newBuilder.body(ResponseBody.create(JSON_MEDIA_TYPE, json));

        // Example: HTTP 500 with message "x" reaches Retrofit as 200, so RxTransformer judges the
        // result by code; without a message, the original status is kept.
        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
            newBuilder.code(HttpURLConnection.HTTP_OK);
        }

        return newBuilder.build();
    }

}
