/*
 * Counts, for each page load, how many intercepted resource requests have a whitelisted file type
 * and how many were answered from local files, then saves both counts with the page URL.
 * onPageStarted zeroes the counters, and the two intercept methods raise them. onPageFinished
 * copies the counters into an H5LocalCacheRecorder and passes it to DataFactory. Callers reach one
 * shared instance through getInstance, so every WebView feeds the same counters.
 */
package com.zaltavel.component.apm.monitor.h5.H5LocalCache;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.monitor.factory.DataFactory;

import java.util.Arrays;

public class H5LocalCacheManager {
    public static final String TAG = "H5LocalCacheManager";

    private static volatile H5LocalCacheManager sInstance;

    private static final String[] INTERCEPT_RES_WHITE_LIST = new String[]{
            ".css", ".jpg", ".jpeg", ".png", ".js", ".ttf", ".gif", ".webp", ".json", ".ini", ".txt", ".ico"};

    //拦截资源总数
    private int resTotalNum;

    //拦截资源在本地命中的数目
    private int resLocalLoadNum;

    private String pageUrl = "";

    private H5LocalCacheManager(){}

    /**
     * Takes the text from the last dot to the end, then trims and lower-cases it. For example,
     * "a/App.JS" gives ".js", but "img.png?v=1" gives ".png?v=1", which fails the whitelist. A URL
     * with no dot gives "".
     */
    private String getFileType(String url) {
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex < 0) {
            return "";
        }
        String fileType = url.substring(dotIndex, url.length());
        if (EmptyUtils.isNotEmpty(fileType)) {
            return fileType.trim().toLowerCase();
        }
        return "";
    }

    public static H5LocalCacheManager getInstance() {
        // Double-checked locking on the class object; because the field is volatile, another
        // thread cannot see a partly built instance.
        if (sInstance == null) {
            synchronized (H5LocalCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new H5LocalCacheManager();
                }
            }
        }
        return sInstance;
    }

    public void onPageFinished(String url) {
        // Nothing is saved when no whitelisted resource was counted, when none was served locally,
        // or when the URL is empty, so pages with no local hit leave no record.
        if (resTotalNum == 0 || (resLocalLoadNum == 0) || !EmptyUtils.isNotEmpty(url)) {
            return;
        }
        H5LocalCacheRecorder recorder = new H5LocalCacheRecorder();
        recorder.pageUrl = url;
        recorder.resTotalNum = resTotalNum;
        recorder.resLocalLoadNum = resLocalLoadNum;

        DataFactory.saveH5ResLocalLoad(recorder);
    }

    public void onPageStarted(final String url) {
        resTotalNum = 0;
        resLocalLoadNum = 0;
        pageUrl = "";
    }

    public void shouldInterceptLocalRequest(String url) {
        // Counts every call without the file-type check, so this count is not bounded by
        // resTotalNum.
        resLocalLoadNum ++;
    }

    public void shouldInterceptRequest(String url) {
        if (EmptyUtils.isNotEmpty(url)) {
            String fileType = getFileType(url);
            //在白名单内的， 才去监听
            if (EmptyUtils.isNotEmpty(fileType) && Arrays.asList(INTERCEPT_RES_WHITE_LIST).contains(fileType)) {
                resTotalNum ++;
            }
        }
    }

}
