/*
 * Mutable static settings shared across the process. Changes affect every reader.
 */
package com.zaltavel.component.webview;

public class WebViewConfig {
    //jsbridge的初始全局变量名
    public static String BRIDGE_NAME = "FQL_JSBridge";

    public static boolean DEBUG = false;

    public static Integer PROGRESS_BAR_COLOR = null;

    public static int LAYOUT_RESOURCE = 0;
}
