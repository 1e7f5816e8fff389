/*
 * Result codes handed to SaveCallBackInterface after a direct single-record insert.
 */
package com.zaltavel.component.apm.datacache.consts;

public class SaveResult {
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
}
