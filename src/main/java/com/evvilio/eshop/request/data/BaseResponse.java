package com.evvilio.eshop.request.data;

import java.util.Map;

/**
 * 统一的接口返回结构
 * SignInterceptor writes it with fastjson (getters) and Retrofit's Gson converter reads it back by
 * field name, so the fields keep exactly these names.
 */
public class BaseResponse<T> {

    /**
     * HTTP status of the original response.
     */
    private int status;
    /**
     * Business code from the server body; ApiUrls.environment means success.
     */
    private int code;
    /**
     * The server's "result".
     */
    private T data;
    private String message;
    /**
     * Headers of the original response.
     */
    private Map<String, String> headers;

    public BaseResponse() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
