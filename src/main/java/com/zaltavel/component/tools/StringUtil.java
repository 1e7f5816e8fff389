/*
 * Null-safe emptiness test; a string of spaces is not empty.
 */
package com.zaltavel.component.tools;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
