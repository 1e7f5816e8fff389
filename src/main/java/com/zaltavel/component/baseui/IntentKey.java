/*
 * Shared keys for intents and fragment arguments, plus a default code of -1.
 */
package com.zaltavel.component.baseui;

/**
 * 这里是intent传递的key
 * */
public class IntentKey {
    public static final int DEFAULT_CODE = -1;
    /**
     * 页面传递链接
     */
    public static final String URL_LINK = "url";
    public static final String CURRENT_URL = "CURRENT_URL";
}
