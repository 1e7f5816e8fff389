/*
 * Measures the app cache for the settings screen. run resets the activity's file counter, walks
 * the cache directory and a sibling app_webview directory recursively, and posts the formatted
 * total to the clear_cache row through postCacheResult. It writes cacheDir, webViewDir and
 * cacheFileCount into SettingActivity, and clearCache later reads them.
 */
package com.jalvivel.club.ui.setting;

import android.text.format.Formatter;

import com.jalvivel.club.common.base.BaseApp;

import java.io.File;

class CacheSizeCalculator implements Runnable {
    final SettingActivity activity;

    CacheSizeCalculator(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns 0 for null, missing or non-directory input; otherwise it sums file lengths through
     * every subdirectory and adds one to the activity's file count per file.
     */
    private long getDirSize(File file) {
        long dirSize = 0;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                return 0;
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (File child : listFiles) {
                    if (child.isFile()) {
                        dirSize += child.length();
                        activity.cacheFileCount++;
                    } else if (child.isDirectory()) {
                        dirSize += getDirSize(child);
                    }
                }
            }
        }
        return dirSize;
    }

    @Override
    public void run() {
        activity.cacheFileCount = 0;
        activity.cacheDir = BaseApp.getInstance().getCacheDir();

        long dirSize = getDirSize(activity.cacheDir) + 0;
        // For a cache directory at <data>/cache this gives <data>/app_webview, so both directories
        // count toward one total.
        activity.webViewDir = new File(activity.cacheDir.getParentFile().getPath() + File.separator + "app_webview");
        activity.postCacheResult(SettingActivity.SETTING_CACHE, Formatter.formatFileSize(activity, dirSize + getDirSize(activity.webViewDir)), false);
    }
}
