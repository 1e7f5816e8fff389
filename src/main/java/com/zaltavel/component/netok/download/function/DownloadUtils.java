/*
 * Formats a byte count for display by dividing by 1024 until the value drops below 1024 or reaches
 * TB; for example 1536 gives "1.50 KB" and 1023 gives "1023 B".
 */
package com.zaltavel.component.netok.download.function;

import java.util.Locale;

public class DownloadUtils {

    /**
     * A byte count for people: "512 B", "1.50 KB", "2.00 MB", "1.00 GB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes are printed as a whole number; Locale.US keeps the decimal separator a dot
        // whatever the device locale is.
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
