/*
 * Coordinates on-demand loading of a downloadable so library. loadSo or loadFromCache start the
 * process, startLoad loads a matching local copy or downloads one, and VerifyAndMoveSoTask and
 * LoadSoLibraryTask finish the work on the thread pool and the main thread. Outcomes reach the
 * single listener field, and errors always go through notifyError on the main thread.
 */
package com.jalvivel.club.sodynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.tools.MD5;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.download.pre.PreDownloadBean;
import com.zaltavel.component.netok.download.pre.PreDownloadManager;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;

/**
 * so 文件动态加载
 *
 */
public class SoDynamicManager {

    Context context = BaseApp.getInstance().getApplicationContext();
    SoLoadListener listener;
    File soDir = SoVersionStore.getSoDir();

    /**
     * Read from SoVersionStore.remoteVersion once, at class initialisation. LoadSoLibraryTask uses
     * it to order the compatibility check and System.load.
     */
    static int loadMode = SoVersionStore.remoteVersion;

    private SoLoadingDialog loadingDialog;

    public interface SoLoadListener {
        void onSoStart();

        void onSoSuccess();

        void onSoError(String msg);
    }

    final void loadFromCache(String soName) {
        if (listener != null) {
            listener.onSoStart();
        }
        // The config lookup runs on the thread pool at priority Integer.MIN_VALUE. onSoStart has
        // already fired on the calling thread.
        ThreadPoolUtils.execute(new LoadSoFromCacheTask(this, Integer.MIN_VALUE, soName));
    }

    final void loadWithDialog(Activity activity, String soName, SoLoadListener loadListener) {
        SoLoadingDialog dialog = SoLoadingDialog.create(activity);
        dialog.setCancelListener(new SoCancelListener(this, soName));
        dialog.setLoadListener(loadListener);
        // 对话框本身作为加载监听
        setListener(dialog);
        loadingDialog = dialog;
    }

    final void notifyError(String errorMessage) {
        MainThreadUtils.runOnMainThread(new NotifyErrorTask(this, errorMessage));
    }

    public void loadSo(Activity activity, String soName, SoLoadListener listener) {
        BaseApp.getMainHandler().post(new SoLoadTask(this, activity, listener, soName));
    }

    final void startLoad(String url, String md5, int version, String soMd5, String soName, final String fileName) {
        LogUtils.i("SoDynamicManager --- ", "startLoad url" + url);
        if (TextUtils.isEmpty(url)) {
            notifyError("[1004]");
            return;
        }

        // Two hashes travel here. md5 checks the downloaded archive, and soMd5 checks the
        // extracted so file already on disk.
        boolean isLoadOk = isLocalSoValid(url, version, soMd5, soName, fileName);
        if (!isLoadOk) {
            boolean isDownloading = SoPreloadManager.getInstance(context).isDownloading(soName);
            // Waiting avoids a second download of the same archive. Once the preload clears its
            // mark, the retried call either loads the file that preload extracted or downloads
            // afresh.
            if (isDownloading) {
                MainThreadUtils.runTaskDelayed(new DelayedLoadTask(this, url, md5, version, soMd5, soName, fileName), null, 2000L);
            } else {
                downloadSo(url, md5, version, soName, fileName);
            }
        }
    }

    /**
     * Returns true only when the recorded version equals the requested one and the file in soDir
     * hashes to md5. In that case it also starts loadLibrary as a side effect.
     */
    private boolean isLocalSoValid(String url, int version, String md5, String soName, String fileName) {
        int currentSoVersion = SoVersionStore.getInstance(context).getSoVersion(soName);
        if (version == currentSoVersion) {
            File oldSoFile = new File(soDir.getAbsolutePath() + File.separator + fileName);
            if (oldSoFile.exists()) {
                if (MD5.md5File(oldSoFile).equalsIgnoreCase(md5)) {
                    loadLibrary(oldSoFile);
                    return true;
                }
            }
        }
        return false;
    }

    private void downloadSo(String url, String md5, int version, String soName, String fileName) {
        if (TextUtils.isEmpty(url)) {
            notifyError("[1004]");
            return;
        }
        // Keeps the last path segment as the archive name, so "dir/lib.zip" gives "lib.zip". A url
        // made only of separators splits into an empty array, and the whole url is used instead.
        String[] split = url.split(File.separator);
        String zipName;
        if (split == null || split.length <= 0) {
            zipName = url;
        } else {
            zipName = split[split.length - 1];
        }
        PreDownloadBean bean = new PreDownloadBean(url, AppPreferences.getInstance().getDownloadPath(), zipName);
        PreDownloadManager.getDownload(null, bean, new SoDownloadCallback(this, md5, fileName, soName, version));
    }

    public boolean deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths return false without deleting anything.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    void loadLibrary(File file) {
        MainThreadUtils.runOnMainThread(new LoadSoLibraryTask(this, file));
    }

    public SoDynamicManager setListener(SoLoadListener listener) {
        this.listener = listener;
        return this;
    }

}
