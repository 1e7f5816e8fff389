/*
 * Finishes a preload without loading the library. It checks the downloaded archive against the
 * expected md5, extracts it into the so directory under the configured file name and records the
 * new version. Every branch removes the so from SoPreloadManager.downloadingSoNames, and that
 * removal is what lets a waiting SoDynamicManager.startLoad stop deferring.
 */
package com.jalvivel.club.sodynamic;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zaltavel.component.tools.MD5;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.File;

/**
 * 处理已下载so文件的任务
 *
 */
class ProcessDownloadedSoTask implements MainThreadUtils.Task {

    final PreloadDownloadCallback callback;
    final File downloadedFile;
    final String fileName;

    ProcessDownloadedSoTask(PreloadDownloadCallback callback, File downloadedFile, String fileName) {
        this.callback = callback;
        this.downloadedFile = downloadedFile;
        this.fileName = fileName;
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @Override
    public Object execute() {
        if (downloadedFile.exists()) {
            LogUtils.i("SoDynamicManager --- ", "file exists,ready to load");

            // An empty expected md5 skips verification. The comparison ignores case, so an
            // upper-case hex digest still matches.
            if (!TextUtils.isEmpty(callback.md5) && !callback.md5.equalsIgnoreCase(MD5.md5File(downloadedFile))) {
                ErrorReportHelper.reportMessage(90062300, fileName + "--md5校验失败", 6);
                LogUtils.i("SoDynamicManager --- ", "文件异常");
                callback.manager.downloadingSoNames.remove(callback.soName);
                return null;
            }

            File soDir = SoVersionStore.getSoDir();
            // The target uses the configured file name from the callback, not the archive name.
            // That way SoDynamicManager.isLocalSoValid later looks at the same path.
            File targetSoFile = new File(soDir.getAbsolutePath() + File.separator + callback.fileName);
            if (targetSoFile.exists()) {
                targetSoFile.delete();
            }

            boolean extractSuccess = SoFileExtractor.extractSoFile(
                downloadedFile.getAbsolutePath(),
                targetSoFile.getAbsolutePath()
            );

            if (extractSuccess) {
                // The version is recorded only after extraction succeeds. A failed extraction
                // leaves the old version in place, so checkUpdates will preload this so again.
                SoVersionStore.getInstance(callback.manager.context).setSoVersion(callback.soName, callback.version);
            } else {
                ErrorReportHelper.reportMessage(90062300, fileName + "--解压失败", 6);
                LogUtils.e("解压失败");
            }
            callback.manager.downloadingSoNames.remove(callback.soName);
        } else {
            ErrorReportHelper.reportMessage(90062300, fileName + "--下载异常", 6);
            callback.manager.downloadingSoNames.remove(callback.soName);
        }
        return null;
    }
}
