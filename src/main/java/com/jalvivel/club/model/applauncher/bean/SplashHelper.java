/*
 * Static helpers for splash data. One checks whether a config lies inside its delivery window.
 * Others map an image URL to a cache file under the app's file directory and test whether that
 * file exists. Two boolean flags, "splash_image_load" and "splash_gif_load", are stored in the
 * private "config" SharedPreferences file. The last splash config and a gif load state are also
 * held in static fields in memory.
 */
package com.jalvivel.club.model.applauncher.bean;

import android.content.Context;
import android.text.TextUtils;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.tools.Util;

import java.io.File;

/**
 * description: 启动页的数据、缓存文件与加载状态
 */

public class SplashHelper {
    /**
     * Held in memory only and replaced on each setCurrentSplash call.
     */
    private static SplashConfigResult currentSplash;
    /**
     * Stays -1 until setGifLoadState runs, then becomes 1 for success or 0 for failure.
     */
    private static int gifLoadState = -1;   // 0，1

    /**
     * 判断是否是有效的启动页
     */
    public static boolean isSplashValid(SplashConfigResult configResult) {
        if (configResult == null) {
            return false;
        }
        // Compares in seconds, matching SplashConfigResult's division by 1000, and both ends are
        // inclusive. With start 100 and end 200, a time of 150 is valid and 201 is not. A missing
        // endTime parses to 0, so the config is never valid.
        long now = System.currentTimeMillis() / 1000;
        return configResult.mShowFlag && configResult.mDeliveryTimeEnd >= now && configResult
                .mDeliveryTimeStart <= now;
    }

    /**
     * 获取启动页的路径
     */
    public static String getSplashFilePath(String url) {
        // The file name is whatever Util.getFileFromUrl derives from the URL, placed directly
        // under the app's file directory.
        return AppPreferences.getInstance().getFileDir() + File.separator + Util.getFileFromUrl(url);
    }

    public static void setCurrentSplash(SplashConfigResult splash) {
        currentSplash = splash;
    }

    /**
     * 根据url查询缓存文件是否存在
     */
    public static boolean isSplashFileExists(String url) {
        // An empty or null URL returns false without touching the disk.
        return !TextUtils.isEmpty(url) && new File(getSplashFilePath(url)).exists();
    }

    public static void setImageLoaded(Boolean flag) {
        final String FILE_SPLASH = "config";
        final String KEY_SPLASH_IMAGE_LOAD = "splash_image_load";
        // apply writes asynchronously. The matching getters return false until the flag has been
        // stored once.
        BaseApp.getInstance().getSharedPreferences(FILE_SPLASH, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SPLASH_IMAGE_LOAD, flag).apply();
    }

    public static boolean isImageLoaded(){
        final String FILE_SPLASH = "config";
        final String KEY_SPLASH_IMAGE_LOAD = "splash_image_load";
        return  BaseApp.getInstance().getSharedPreferences(FILE_SPLASH, Context.MODE_PRIVATE).getBoolean(KEY_SPLASH_IMAGE_LOAD, false);
    }

    public static void setGifLoaded(Boolean flag) {
        final String FILE_SPLASH = "config";
        final String KEY_SPLASH_GIF_LOAD = "splash_gif_load";
        BaseApp.getInstance().getSharedPreferences(FILE_SPLASH, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SPLASH_GIF_LOAD, flag).apply();
    }

    public static boolean isGifLoaded(){
        final String FILE_SPLASH = "config";
        final String KEY_SPLASH_GIF_LOAD = "splash_gif_load";
        return  BaseApp.getInstance().getSharedPreferences(FILE_SPLASH, Context.MODE_PRIVATE).getBoolean(KEY_SPLASH_GIF_LOAD, false);
    }

    public static void setGifLoadState(Boolean isOk) {
        gifLoadState = isOk ? 1 : 0;
    }
}
