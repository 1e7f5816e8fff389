/*
 * Thread-pool step after an on-demand download. It checks that the archive exists and matches the
 * expected md5, extracts it over any previous so at soDir/fileName, records the version and asks
 * the manager to load it on the main thread. Each failure ends with one notifyError code: [1006]
 * for a missing file, [1007] for a hash mismatch and [1008] for an extraction failure.
 */
package com.jalvivel.club.sodynamic;

import android.text.TextUtils;

import com.zaltavel.component.tools.MD5;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.File;

/**
 * 校验并解压已下载的so文件的任务
 *
 */
class VerifyAndMoveSoTask implements Runnable {

    final SoDownloadCallback callback;
    final File downloadedFile;

    VerifyAndMoveSoTask(SoDownloadCallback callback, File downloadedFile) {
        this.callback = callback;
        this.downloadedFile = downloadedFile;
    }

    @Override
    public void run() {
        if (downloadedFile == null || !downloadedFile.isFile() || !downloadedFile.exists()) {
            callback.manager.notifyError("[1006]");
            return;
        }

        String fileMD5 = MD5.md5File(downloadedFile);
        LogUtils.i("SoDynamicManager --- ", "file exists,ready to load, MD5 = " + fileMD5);


        // An empty expected md5 skips this check. A mismatch deletes the downloaded archive before
        // reporting [1007].
        if (!TextUtils.isEmpty(callback.md5) && !callback.md5.equalsIgnoreCase(fileMD5)) {
            callback.manager.deleteFile(downloadedFile.getPath());
            callback.manager.notifyError("[1007]");
            ErrorReportHelper.reportMessage(90062300, "文件错误", 6);
            return;
        }

        File targetSoFile = new File(callback.manager.soDir.getAbsolutePath() + File.separator + callback.fileName);
        if (targetSoFile.exists()) {
            targetSoFile.delete();
        }

        boolean extractSuccess = SoFileExtractor.extractSoFile(
            downloadedFile.getAbsolutePath(),
            targetSoFile.getAbsolutePath()
        );

        if (extractSuccess && targetSoFile.exists()) {
            // The version is stored before loading. A later isLocalSoValid with the same version
            // can therefore accept this file even if System.load fails.
            SoVersionStore.getInstance(callback.manager.context).setSoVersion(callback.soName, callback.version);
            callback.manager.loadLibrary(targetSoFile);
        } else {
            callback.manager.notifyError("[1008]");
        }
    }
}
