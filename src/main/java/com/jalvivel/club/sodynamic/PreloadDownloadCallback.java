/*
 * Receives the result of a background download started by SoPreloadManager.startPreload. A failure
 * only clears the so's downloading mark. A usable file is passed to ProcessDownloadedSoTask
 * through MainThreadUtils, and that task verifies it, extracts it and clears the mark.
 */
package com.jalvivel.club.sodynamic;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;

import java.io.File;

/**
 * 预加载下载回调
 *
 */
class PreloadDownloadCallback extends DownloadCallback {

    final SoPreloadManager manager;
    final String soName;
    final String md5;
    final String fileName;
    final int version;

    PreloadDownloadCallback(SoPreloadManager manager, String soName, String md5, String fileName, int version) {
        this.manager = manager;
        this.soName = soName;
        this.md5 = md5;
        this.fileName = fileName;
        this.version = version;
    }

    @Override
    public void onFailed(NetworkException e) {
        manager.downloadingSoNames.remove(soName);
    }

    @Override
    public void onSuccess(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return;
        }

        // This is the downloaded archive's own name and is used only in error reports. The target
        // so name stays in the fileName field.
        String fileName = file.getName();
        MainThreadUtils.runTask(new ProcessDownloadedSoTask(this, file, fileName));
    }
}
