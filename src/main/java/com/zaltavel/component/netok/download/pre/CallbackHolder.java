/*
 * Pairs a download listener with the host object that registered it. The manager uses the host to
 * find every listener a host owns, and clear() drops both references once a result arrives or the
 * host is released.
 */
package com.zaltavel.component.netok.download.pre;

import com.zaltavel.component.baseinterface.net.DownloadCallback;

/**
 * 下载回调的持有者，拥有所使用的宿主，和监听回调
 * 用于管理监听的生命周期，避免内存泄露
 */
public class CallbackHolder {

    private Object host;
    private DownloadCallback callback;

    public CallbackHolder(Object host, DownloadCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    public void clear(){
        this.host = null;
        this.callback = null;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public Object getHost() {
        return host;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setHost(Object host) {
        this.host = host;
    }
}
