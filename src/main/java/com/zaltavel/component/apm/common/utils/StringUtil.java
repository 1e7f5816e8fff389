/*
 * Holds a single helper, and it is null-safe.
 */
package com.zaltavel.component.apm.common.utils;

import android.net.Uri;

/**
 * String helpers of the APM component.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** The last path segment of {@code url} ("a.js" for "https://h/x/a.js?v=1"), or "" when none. */
    public static String getUrlFileName(String url) {
        // null returns "" before Uri.parse is reached.
        if (url == null) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
