/*
 * Reads device totals from ActivityManager and from the data partition. It returns raw byte counts
 * as text unless formatting is asked for.
 */
package com.zaltavel.component.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Total RAM and internal storage, in bytes or formatted ("3.8 GB").
 */
public class MemoryUtil {

    public static String getTotalMemory(Context context) {
        return getTotalMemory(context, false);
    }

    public static String getTotalMemory(Context context, boolean formatted) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return format(context, info.totalMem, formatted);
    }

    public static String getInternalTotalSpace(Context context) {
        return getInternalTotalSpace(context, false);
    }

    public static String getInternalTotalSpace(Context context, boolean formatted) {
        // Environment.getDataDirectory is the internal data partition; getTotalBytes is its whole
        // size, used or free.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return format(context, statFs.getTotalBytes(), formatted);
    }

    private static String format(Context context, long bytes, boolean formatted) {
        // Unformatted, 4000000000 bytes reads "4000000000"; formatted, Formatter gives a short
        // locale-aware size string.
        return formatted ? Formatter.formatFileSize(context, bytes) : String.valueOf(bytes);
    }
}
