package com.evvilio.eshop.common.version;

/**
 * @description 版本更新的回调方法
 */

/**
 * version update callback
 * @param <T> 版本信息
 */
public interface UpdateCallback<T> {
    /**
     * 检测到更新回调
     * @param t     获取到的版本信息，可能为空（页面一般自己处理：如toast等操作）
     */
    void onUpdateFound(T t);

    /**
     * 检测更新时发送错误
     * @param msg   错误信息
     */
    void onError(String msg);

    /**
     * 已经是最新版本
     */
    void onLatest();

    /**
     * 取消更新
     */
    void onCancel();
}
