/*
 * Compares the downloaded so folder with the app's installed native library folder by file name
 * alone; no content or version is checked.
 */
package com.jalvivel.club.sodynamic;

import android.content.Context;

import java.io.File;

/**
 * Whether the libraries downloaded into the so folder are also installed with the app itself (in
 * its native library folder), so that they need not be loaded from the download.
 */
public class SoCompatibilityChecker {

    /**
     * True when soDir holds at least one .so and the app's native library folder holds each of
     * them under the same name.
     */
    public static boolean check(Context context, File soDir) {
        // A missing context, folder or native library path counts as incompatible.
        if (context == null || soDir == null || context.getApplicationInfo().nativeLibraryDir == null) {
            return false;
        }
        File[] soFiles = soDir.listFiles();
        // listFiles returns null when soDir is not a directory or cannot be read.
        if (soFiles == null) {
            return false;
        }
        File nativeDir = new File(context.getApplicationInfo().nativeLibraryDir);
        boolean found = false;
        for (File soFile : soFiles) {
            // Files of other kinds neither pass nor fail the check.
            if (!soFile.getName().endsWith(".so")) {
                continue;
            }
            if (!new File(nativeDir, soFile.getName()).isFile()) {
                return false;
            }
            found = true;
        }
        // For example, a folder with a.so and b.txt where the native folder has a.so gives true; a
        // folder with no .so at all gives false.
        return found;
    }
}
