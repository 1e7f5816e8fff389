/*
 * Describes one download: the source url, plus the directory and file name to save it under. The
 * url is also the key used to spot duplicates in the queue and the result map.
 */
package com.zaltavel.component.netok.download.pre;

import android.text.TextUtils;

/**
 * 需要异步下载，又需要加入队列的资源
 */
public class PreDownloadBean {

    private String url;

    private String saveDir;

    private String saveName;

    public PreDownloadBean(String url, String saveDir, String saveName) {
        this.url = url;
        this.saveDir = saveDir;
        this.saveName = saveName;
    }

    /**
     * Null-safe check used before queueing or downloading. Gives false when the bean is null or
     * any of its three strings is null or empty.
     */
    public static boolean isAvailable(PreDownloadBean bean) {

        return !(bean == null || TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.saveDir) || TextUtils.isEmpty(bean.saveName));
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getUrl() {
        return url;
    }
}
