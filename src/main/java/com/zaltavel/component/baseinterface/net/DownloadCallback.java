/*
 * Download listener where onStart and onProgress are optional no-ops, and onSuccess or onFailed
 * must be implemented.
 */
package com.zaltavel.component.baseinterface.net;

import java.io.File;

/**
 * Description:下载回调
 * 业务层需要继承该类；
 */
public abstract class DownloadCallback {
    /**
     * False by default; subclasses override it.
     */
    public boolean isProgressEnable() {
        return false;
    }

    public void onProgress(DownloadStatus downloadStatus){}

    public void onStart() {
    }

    public abstract void onFailed(NetworkException networkException);

    public abstract void onSuccess(File file);

}
