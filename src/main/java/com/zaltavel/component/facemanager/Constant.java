package com.zaltavel.component.facemanager;

/**
 * 常量Item
 *
 */

public class Constant {
    /**
     * 文件模式
     */
    public static final String UPLOAD_MODE_FILE = "FILE";
    /**
     * 直接模式提交
     */
    public static final String UPLOAD_MODE_DIRECT = "DIRECT";
}
