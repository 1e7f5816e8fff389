/*
 * Answers from the current runtime and file system on each call; nothing is cached.
 */
package com.zaltavel.component.apm.common.utils;

import android.os.Environment;

/**
 * Device figures of the crash and block records. The device id, screen size and version name come
 * from {@code tools.DeviceUtil} and {@code basereportlib.utils.BRLUtils}.
 */
public class APMDeviceUtils {

    private APMDeviceUtils() {
    }

    /** The memory, in bytes, that this process's VM can still take. */
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Max minus used heap, where used is total minus free. For example, max 256 MB, total 64
        // MB and free 16 MB give 256 − 48 = 208 MB.
        return runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
    }

    /** The free bytes of the data partition. */
    public static long getFreeSpace() {
        return Environment.getDataDirectory().getFreeSpace();
    }
}
