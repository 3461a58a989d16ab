/*
 * Turns any Throwable from a request into a WrappedException with a numeric code and a message,
 * taking the first branch that matches. ServerException and ApiException keep their own code and
 * message. The other branches use fixed codes and string-resource text: 1002 for connection and
 * other I/O errors, 1003 for HTTP errors, 1001 for parse errors, 1005 for SSL handshake failures,
 * and 1000 for anything else.
 */
package com.evvilio.eshop.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.evvilio.eshop.R;
import com.evvilio.eshop.util.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorHandler {
    public static WrappedException toApiException(Throwable t) {
        WrappedException ex;
        // ConnectException is an IOException, so it must be tested before the IOException branch
        // to get its own message. Both branches set code 1002.
        if (t instanceof ConnectException) {
            ex=new WrappedException(t, 1002);
            ex.message= ToastUtils.getString(R.string.network_connection_is_not_available);
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            ex=new WrappedException(t, 1003);

            httpException.code();
            ex.message= ToastUtils.getString(R.string.http_error);
        } else if(t instanceof ServerException){
            ServerException resultException=(ServerException)t;
            ex=new WrappedException(resultException,resultException.getCode());
            ex.message=resultException.getMessage();
        }else if(t instanceof JsonParseException||t instanceof JSONException||t instanceof ParseException){
            ex=new WrappedException(t, 1001);
            ex.message= ToastUtils.getString(R.string.parse_error);
        }else if(t instanceof SSLHandshakeException){
            // Tested before IOException, which SSLHandshakeException extends.
            ex=new WrappedException(t, 1005);
            ex.message= ToastUtils.getString(R.string.ssl_error);
        }else if(t instanceof IOException){
            ex=new WrappedException(t, 1002);
            ex.message= ToastUtils.getString(R.string.net_error);
        }else if(t instanceof ApiException){
            ApiException e=(ApiException)t;
            ex=new WrappedException(e, e.getCode());
            ex.message=t.getMessage();
            reportCode(e);
        }else {
            ex=new WrappedException(t, 1000);

            // An IllegalArgumentException whose message contains "unexpected host" gets the
            // host-error text. Any other unmatched error, including one with a null message, gets
            // the unknown-error text.
            if (t instanceof IllegalArgumentException && t.getMessage() != null && t.getMessage().contains("unexpected host")){
                ex.message= ToastUtils.getString(R.string.host_error);
            }else{
                ex.message= ToastUtils.getString(R.string.unknow_error);
            }
        }
        return ex;
    }

    protected static void reportCode(ApiException code) {
        code.getCode();
    }

    public static class WrappedException extends Exception {
        public WrappedException(Throwable throwable,int code) {
            // super(throwable) makes getMessage() return the cause's toString(), not the public
            // message field, so callers must read the field.
            super(throwable);
            this.code=code;
        }
        public String message;
        public int code;
    }
}
