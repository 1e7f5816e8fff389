/*
 * A lazily created singleton that supplies the JavaScript monitor script text. init() starts a
 * background task that reads a cached script from the internal cache folder. The cached copy is
 * used only if its file name contains, and its content hashes to, the MD5 stored in preferences
 * under "ApmMonitorJsCache". Otherwise the task falls back to the first file in the "apmjsmonitor"
 * asset folder. The result lands in sJs, which getJs() returns; it stays empty until the task
 * finishes or if both sources fail. Checking the cache also deletes every non-matching file, or
 * hands the whole folder to FileUtils.deleteFolderFile when no hash is stored.
 */
package com.zaltavel.component.apm.monitor.h5;

import android.content.Context;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.FileUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.apm.common.utils.SpUtils;

import java.io.File;

public class H5MonitorJsManager {
    public static final String TAG = "H5MonitorJsManager";

    private Context context;

    /**
     * Starts empty and holds the chosen script once the init task or getJsFromSdCard has assigned
     * it.
     */
    private String sJs = "";

    private static volatile H5MonitorJsManager sInstance;

    private H5MonitorJsManager(Context context) {
        // Keeping the application context means the singleton does not retain an Activity passed
        // as the argument.
        this.context = context.getApplicationContext();
    }

    /**
     * Uses double-checked locking on the volatile field; the context from the first call is kept
     * and later arguments are ignored.
     */
    public static H5MonitorJsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (H5MonitorJsManager.class) {
                if (sInstance == null) {
                    sInstance = new H5MonitorJsManager(context);
                }
            }
        }
        return sInstance;
    }

    private String getJsFromAsset() {
        try {
            String[] fileNames = context.getAssets().list("apmjsmonitor");
            if (EmptyUtils.isNotEmpty(fileNames)) {
                // Only the first listed name is read, so with several files in the folder, the
                // listing order decides which script is used.
                String filename = fileNames[0];
                if (EmptyUtils.isNotEmpty(filename)) {
                    String path = "apmjsmonitor" + File.separator + filename;
                    return FileUtils.readFromAsset(context, path);
                }
            }

        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        // Returns an empty string when the folder is missing or empty, or when reading fails, so
        // callers test for emptiness rather than null.
        return "";
    }

    private void getJsFromAssetOrSd() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Both sources are always read, and the asset text is discarded when the cache
                // wins; getJsFromSdCard has also already set sJs on success.
                String sdJs = getJsFromSdCard();
                String nullStr = getJsFromAsset();

                // 优先使用本地缓存中校验通过的脚本，否则使用assets中的脚本
                if (EmptyUtils.isNotEmpty(sdJs)) {
                    sJs = sdJs;
                } else {
                    sJs = nullStr;
                }
            }
        });
    }


    /**
     * Besides returning the text, it assigns sJs on success, so calling it directly also changes
     * what getJs returns.
     */
    public String getJsFromSdCard() {
        String filePath = checkMd5FromSdcard();
        if (EmptyUtils.isNotEmpty(filePath)) {
            String sdJs = FileUtils.readStrFromFile(filePath);
            if (EmptyUtils.isNotEmpty(sdJs)) {
                sJs = sdJs;
                return sdJs;
            }
        }

        return "";
    }

    private String checkMd5FromSdcard() {
        String path = "";
        try {
            String jsDir = CacheFileUtils.getJsMonitorDir(context);

            // Holds the expected MD5 of the valid cached script; the same key string is also the
            // cache folder name.
            String md5 = SpUtils.getInstance(context).getStringValue("ApmMonitorJsCache");

            // Without a stored hash no cached file can be verified, so the folder is passed for
            // deletion and the method returns empty.
            if (EmptyUtils.isEmpty2(md5)) {
                if (EmptyUtils.isNotEmpty(jsDir)) {
                    FileUtils.deleteFolderFile(jsDir, false);
                }
                return "";
            }

            if (EmptyUtils.isNotEmpty(jsDir)) {
                File file = new File(jsDir);
                String[] files = file.list();
                if (EmptyUtils.isNotEmpty(files)) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i] != null) {
                            String nativeJsPath = jsDir + File.separator + files[i];
                            // A file is kept only if its name contains the hash and its content's
                            // MD5 equals it. For example, with stored hash a1b2, "a1b2.js"
                            // survives only if its content hashes to a1b2, while "old.js" is
                            // deleted outright.
                            if (files[i].contains(md5)) {
                                String currentMd5 = MD5.md5File(new File(nativeJsPath));
                                if (md5.equals(currentMd5)) {
                                    // If several files pass, the last one in listing order is
                                    // returned.
                                    path = nativeJsPath;
                                } else {
                                    FileUtils.deleteFile(nativeJsPath);
                                }
                            } else {
                                FileUtils.deleteFile(nativeJsPath);
                            }
                        }
                    }
                }
            }

        } catch (Throwable e) {
            // On any failure, the path found so far is returned, which may be empty.
            LogUtils.e(e);
        }

        return path;
    }

    /**
     * Only schedules the load and returns before sJs is set.
     */
    public void init() {
        getJsFromAssetOrSd();
    }

    /**
     * Returns an empty string until the background load has finished, or if it found no script.
     */
    public String getJs() {
        return sJs;
    }

}
