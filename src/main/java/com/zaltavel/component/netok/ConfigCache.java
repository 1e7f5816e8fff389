/*
 * Stores response text as files under the app cache directory in "net/", one file per key, named
 * by an MD5 of the key with punctuation and whitespace stripped. Reads are gated by the requested
 * UseCacheType, the network state and the file age, and reads and writes synchronize on the
 * interned file name.
 */
package com.zaltavel.component.netok;

import android.content.Context;

import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.tools.NetHelper;

import java.io.File;
import java.io.IOException;

public class ConfigCache {
    private static final String CACHE_DIR_PATH;
    private static final String TAG = "ConfigCache";

    static {
        // Evaluated when the class loads, so FqlNetwork's context must already be set.
        CACHE_DIR_PATH = FqlNetwork.getContext().getCacheDir() + File.separator + "net" + File.separator;
    }

    private static String getCacheDecodeString(String url) {
        try {
            // Characters are stripped before hashing, so keys differing only in stripped
            // characters share a file, e.g. {"a":"1"} and a1 both hash "a1".
            return MD5.getMessageDigest(url.replaceAll("[{}\"\\\\/\\[/\\].:/,%?&=\\s]", ""));
        } catch (Exception e) {
            FqlNetwork.uploadErrorMsg(90030006, e, 3);
            return null;
        }
    }

    public static File getCacheFile(String url) {
        File file = new File(CACHE_DIR_PATH + getCacheDecodeString(url));
        // The directory is created on first use; the mkdirs result is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private static String getCacheFileLock(File file) {
        // Interning makes every File with the same name share one monitor, so reads and writes of
        // one file never overlap.
        return file.getName().intern();
    }

    private static String getCacheString(File cacheFile) {
        String result = null;
        if (cacheFile != null && cacheFile.exists()) {
            String lock = getCacheFileLock(cacheFile);
            synchronized (lock) {
                result = Str2FileUtils.readTextFile(cacheFile);
            }
        }
        return result;
    }

    public static String getDirPath() {
        return CACHE_DIR_PATH;
    }

    /**
     * Returns null when there is no file, when the type's rules reject it, or for types not listed
     * below.
     */
    public static String getUrlCache(String url, UseCacheType useCacheType) {
        String result = null;
        if (url != null && null != useCacheType) {
            Context mContext = FqlNetwork.getContext();
            File cacheFile = getCacheFile(url);
            if (cacheFile.exists() && cacheFile.isFile()) {
                // Age in milliseconds since the file was last written.
                long cacheTime = System.currentTimeMillis() - cacheFile.lastModified();
                FqlNetwork.logI(TAG, cacheFile.getAbsolutePath() + " expiredTime:" + cacheTime / (60 * 1000) + "min");
                if (useCacheType == UseCacheType.AUTO) {
                    // AUTO rejects a file with a future timestamp while connected, or one older
                    // than the Wi-Fi or mobile timeout for the current link; with a Wi-Fi timeout
                    // of 300000, a 600000 ms old file is rejected.
                    if (!(NetHelper.isConnected(mContext) && cacheTime < 0L)) {
                        if (!(NetHelper.isWifi(mContext) && cacheTime > useCacheType.mCacheTimeOutByWifi)) {
                            if (!(NetHelper.is3rd(mContext) && cacheTime > useCacheType.mCacheTimeOutByGPRS)) {
                                result = getCacheString(cacheFile);
                            }
                        }
                    }
                } else if (useCacheType == UseCacheType.USE_IF_EXIST) {
                    result = getCacheString(cacheFile);
                } else if (useCacheType == UseCacheType.USE_IF_NO_NET) {
                    if (!NetHelper.isConnected(mContext)) {
                        result = getCacheString(cacheFile);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only IOException is caught and reported; the write is then skipped and nothing is thrown.
     */
    public static void setUrlCache(String url, String rsp) {
        try {
            File cacheFile = getCacheFile(url);
            String lock = getCacheFileLock(cacheFile);
            synchronized (lock) {
                Str2FileUtils.writeTextFile(cacheFile, rsp);
            }
        } catch (IOException e) {
            FqlNetwork.uploadErrorMsg(90030001, e, 3);
        }
    }

    private ConfigCache() {
    }
}
