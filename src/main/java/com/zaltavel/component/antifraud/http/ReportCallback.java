/*
 * Receives the outcome of a ReportBridge upload. isObserveOnMain defaults to true, and subclasses
 * may override it.
 */
package com.zaltavel.component.antifraud.http;

/**
 * Describe: 回调
 */

public abstract class ReportCallback {

    /**
     * 成功
     */
    public abstract void onSuccess();

    /**
     * 失败
     */
    public abstract void onFailed(Throwable throwable);

    /**
     * 是否在主线程回调
     */
    public boolean isObserveOnMain() {
        return true;
    }
}
