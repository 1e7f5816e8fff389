/*
 * Receives the on-demand download started by SoDynamicManager.downloadSo. A failure becomes error
 * [1005] plus the network error code. A success hands verification and extraction to
 * VerifyAndMoveSoTask on the thread pool.
 */
package com.jalvivel.club.sodynamic;

import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;

/**
 * so文件下载回调
 *
 */
class SoDownloadCallback extends DownloadCallback {

    final SoDynamicManager manager;
    final String md5;
    final String fileName;
    final String soName;
    final int version;

    SoDownloadCallback(SoDynamicManager manager, String md5, String fileName, String soName, int version) {
        this.manager = manager;
        this.md5 = md5;
        this.fileName = fileName;
        this.soName = soName;
        this.version = version;
    }

    @Override
    public void onFailed(NetworkException e) {
        // For a network error code of 7, the message is "[1005]\n[7]".
        manager.notifyError("[1005]\n[" + e.getErrorCode() + "]");
    }

    @Override
    public void onSuccess(File file) {
        ThreadPoolUtils.execute(new VerifyAndMoveSoTask(this, file));
    }
}
