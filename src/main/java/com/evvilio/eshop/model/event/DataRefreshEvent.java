/*
 * Carries only a page class, fixed at construction with no setter.
 */
package com.evvilio.eshop.model.event;

/**
 * 数据刷新事件：mClass 是需要刷新的页面，订阅者比较它来决定是否刷新自己。
 */
public class DataRefreshEvent {

    private Class mClass;

    public DataRefreshEvent(Class mClass) {
        this.mClass = mClass;
    }

    public Class getmClass() {
        return mClass;
    }
}
