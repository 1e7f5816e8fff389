/*
 * Single-line Base64 for callers that can't take the line breaks that DEFAULT inserts.
 */
package com.zaltavel.component.tools;

import android.util.Base64;

public class Base64Util {

    /**
     * Base64 in one line (no line breaks).
     */
    public static String noWrapEncode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
