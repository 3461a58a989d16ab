package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for JsBridge's BridgeHandler, written from its callers in src/ (Html5Activity): a
 * Java handler a page calls by name; it answers through the CallBackFunction.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
