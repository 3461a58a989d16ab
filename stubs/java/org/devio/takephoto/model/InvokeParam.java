package org.devio.takephoto.model;

import java.lang.reflect.Method;

/**
 * Stand-in for TakePhoto 4.x's InvokeParam (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: one call made on the TakePhoto proxy (which method, with which
 * arguments), kept while its permissions are asked for so it can be made again once they are
 * granted.
 */
public class InvokeParam {

    private final Object proxy;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
