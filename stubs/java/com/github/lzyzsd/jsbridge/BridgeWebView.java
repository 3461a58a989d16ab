package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView, written from its callers in src/ (Html5Activity through
 * base.webview.Html5WebView): registerHandler(name, handler) and callHandler(name, data, callback).
 * <p>
 * Page to Java: the page calls {@code WebViewJavascriptBridge.callHandler(name, data, callbackName)}
 * on the JavaScript interface this view adds; the handler registered under that name runs on the
 * main thread, and its answer is passed to the page's global function {@code callbackName} (if
 * given) as a string.
 * <p>
 * Java to page: callHandler(name, data, callback) calls the page's global function {@code name}
 * with data and hands its (string) return value to the callback.
 */
public class BridgeWebView extends WebView {
    /** The name of the JavaScript interface object the page sees. */
    public static final String JS_INTERFACE = "WebViewJavascriptBridge";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
    }

    /** Keeps handler under name; a later registration under the same name replaces it. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls the page's global function handlerName(data); its return value goes to callBack. */
    public void callHandler(String handlerName, String data, final CallBackFunction callBack) {
        String function = "window[" + JSONObject.quote(handlerName) + "]";
        String script = "(function(){var f=" + function + ";return typeof f==='function'?f("
                + jsString(data) + "):null;})()";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callBack != null) {
                    callBack.onCallBack(fromJsValue(value));
                }
            }
        });
    }

    /** Runs the handler registered under handlerName (nothing if none) and answers the page. */
    void dispatch(String handlerName, String data, final String callbackName) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (TextUtils.isEmpty(callbackName)) {
                    return;
                }
                String function = "window[" + JSONObject.quote(callbackName) + "]";
                evaluateJavascript("typeof " + function + "==='function'&&" + function + "("
                        + jsString(responseData) + ");", null);
            }
        });
    }

    private static String jsString(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    /** evaluateJavascript hands back JSON: a string result comes unquoted, null as null. */
    private static String fromJsValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            Object parsed = new JSONTokener(value).nextValue();
            return parsed == JSONObject.NULL ? null : parsed.toString();
        } catch (JSONException e) {
            return value;
        }
    }

    /** What the page calls; WebView calls it on a background thread, so it moves to the main one. */
    private class JsInterface {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackName) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackName);
                }
            });
        }
    }
}
