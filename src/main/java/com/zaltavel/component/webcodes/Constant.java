/*
 * String constants holding the mode values "DIRECT" and "FILE".
 */
package com.zaltavel.component.webcodes;

public class Constant {
    public static final String UPLOAD_MODE_DIRECT = "DIRECT";
    public static final String UPLOAD_MODE_FILE = "FILE";
}
