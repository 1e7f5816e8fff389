/*
 * Wipes this app's local storage: the cache dirs, databases, shared preferences, the files dir and
 * any extra paths. All of it goes through deleteRecursively, which removes children before their
 * directory. clearAll runs the single cleaners in a fixed order. clearSharedPrefs first empties
 * each preferences file through the SharedPreferences API and only then deletes the files.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class CacheCleaner {
    //清除数据库
    public static void clearDatabases(Context context) {
        // Builds the path from a fixed /data/data prefix and the package name instead of asking
        // the Context for it.
        File file = new File("/data/data/" + context.getPackageName() + "/databases");
        CacheCleaner.deleteRecursively(file);
    }

    /*
     * 清除外部cache下的内容(/sdcard/android/data/<application package>/cache)
     */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only while storage is mounted; otherwise nothing happens.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheCleaner.deleteRecursively(context.getExternalCacheDir());
        }
    }

    /*
     * 清除/data/data/<application package>/files下的内容
     */
    public static void clearFilesDir(Context context){
        deleteRecursively(context.getFilesDir());
    }

    /*
     * 清除/data/data/<application package>/cache下的内容
     */
    public static void clearCacheDir(Context context) {
        CacheCleaner.deleteRecursively(context.getCacheDir());
    }

    /*
     * 清除Shared Prefs下所有数据
     */
    public static void clearSharedPrefs(Context context) {
        // Clearing through an editor first also empties the preference objects this process
        // already holds in memory. Deleting the files alone would leave those values readable.
        clearSharedPrefsFiles(context, new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
        CacheCleaner.deleteRecursively(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    private static void clearSharedPrefsFiles(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            String fileName = file.getName();
            // The preferences name is the file name minus its extension, so "user.xml" opens
            // preferences "user". Files not ending in .xml are skipped, and errors on a single
            // file are ignored.
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".xml")) {
                try {
                    SharedPreferences preferences = context.getSharedPreferences(fileName.substring(0, fileName.lastIndexOf(".")), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                } catch (Throwable ignored) {
                }
            }
        } else if (file.isDirectory()) {
            // 递归清除子目录
            File[] childFiles =  file.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    clearSharedPrefsFiles(context, childFile);
                }
            }
        }
    }

    /**
     * Returns true for a null or missing file. When delete fails it returns false and asks the JVM
     * to retry the delete at exit.
     */
    public static final boolean deleteFile(File file) {
        if (file == null) return true;
        boolean result = true;
        if (file.exists()) {
            result = file.delete();
            if (!result) {
                file.deleteOnExit();
            }
        }
        return result;
    }


    /*
     * 通过路径删除
     */
    public static void deleteFileByPath(String filePath){
        deleteRecursively(new File(filePath));
    }

    public static void clearAll(Context context, String... args){
        clearCacheDir(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFilesDir(context);
        // Extra paths are deleted after the built-in locations, in the order given.
        for (String arg : args) {
            deleteFileByPath(arg);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file 文件
     */
    public static boolean deleteRecursively(File file) {
        // Returns true whenever the file existed, even if some deletions failed. It returns false
        // only for null or missing input.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                // 删除文件
                deleteFile(file);
            } else if (file.isDirectory()) {
                // 递归删除目录中的子目录下
                File[] childFiles =  file.listFiles();
                // If the directory can't be listed, neither its children nor the directory itself
                // is deleted.
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        deleteRecursively(childFile);
                    }
                    // 删除目录
                    deleteFile(file);
                }
            }
            return true;
        }
        return false;
    }
}
