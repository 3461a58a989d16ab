package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's CallBackFunction, written from its callers in src/ (Html5Activity):
 * carries the answer of one bridge call back to its caller.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
