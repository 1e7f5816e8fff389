/*
 * readFile and readFromAsset funnel into the private read, which collects all bytes and always
 * closes the stream. saveFile pairs with readFile on the same name under getFilesDir.
 * deleteFolderFile walks a tree depth-first through deleteFile.
 */
package com.zaltavel.component.apm.common.utils;

import android.content.Context;

import com.zaltavel.component.tools.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the APM component: its config and monitor-JS caches in the app's files dir, and assets.
 * A read that fails answers null; a write or delete that fails is logged.
 */
public class FileUtils {

    private FileUtils() {
    }

    /** Reads the file {@code name} of the app's files dir. */
    public static String readFile(Context context, String name) {
        // A name with no existing file yields null through the isFile check in readStrFromFile.
        return readStrFromFile(new File(context.getFilesDir(), name).getPath());
    }

    /** Writes {@code content} into the file {@code name} of the app's files dir, replacing it. */
    public static void saveFile(Context context, String name, String content) {
        // MODE_PRIVATE truncates any existing file; try-with-resources closes the stream even when
        // write throws.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public static String readFromAsset(Context context, String path) {
        try {
            return read(context.getAssets().open(path));
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static String readStrFromFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file));
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths are skipped without a log; only a failed delete of an
        // existing file is logged.
        if (file.isFile() && !file.delete()) {
            LogUtils.e("delete failed: " + path);
        }
    }

    /** Deletes everything inside {@code dir}, and {@code dir} itself when {@code deleteDir}. */
    public static void deleteFolderFile(String dir, boolean deleteDir) {
        File folder = new File(dir);
        // listFiles is null when dir is not a directory or cannot be listed, in which case only
        // the optional delete of dir itself runs.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolderFile(child.getPath(), true);
                } else {
                    deleteFile(child.getPath());
                }
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory.
        if (deleteDir) {
            folder.delete();
        }
    }

    /** Creates the parent dirs of {@code file}. */
    public static void createFileDir(File file) {
        File parent = file.getParentFile();
        // mkdirs also creates missing ancestors; its result is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            // Sized from available() when the stream reports bytes, else 1024. For example, a
            // stream reporting 0 reads in 1024-byte chunks.
            byte[] buffer = new byte[in.available() > 0 ? in.available() : 1024];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded only after the whole stream is read, so a multi-byte UTF-8
            // character split across two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed here even when reading throws, so callers need not close it.
            IOUtil.close(in);
        }
    }
}
