/*
 * Starts a download of an image URL through PreDownloadManager, saving it under the app's download
 * path with a file name derived from the URL, and reports the outcome to the caller's callback.
 */
package com.jalvivel.club.common.glide.prefetch;

import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.netok.download.pre.PreDownloadBean;
import com.zaltavel.component.netok.download.pre.PreDownloadManager;
import com.zaltavel.component.tools.Util;
import com.jalvivel.club.common.base.AppPreferences;

/**
 * Image prefetcher.
 */

public class ImagePrefetcher {
    private int maxRetries = 0;

    private int retryCount = 0;

    public void prefetch(String url, DownloadCallback callback) {
        PreDownloadManager.getDownload(null, new PreDownloadBean(url, AppPreferences.getInstance().getDownloadPath(),
                Util.getFileFromUrl(url)), callback);
    }
}
