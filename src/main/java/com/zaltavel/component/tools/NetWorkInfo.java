/*
 * Turns NetHelper's connection data into the one-character codes that pages read. It also tests
 * whether a string is an http or https URL.
 */
package com.zaltavel.component.tools;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * The connection state as the pages and the JS bridge ask for it.
 */
public class NetWorkInfo {

    /** connectState values: none, wifi, 2G, 3G, 4G, other mobile. */
    public static final String TYPE_NONE = "0";
    public static final String TYPE_WIFI = "1";
    public static final String TYPE_2G = "2";
    public static final String TYPE_3G = "3";
    public static final String TYPE_4G = "4";
    public static final String TYPE_MOBILE = "5";

    public static boolean getIsConnected(Context context) {
        return NetHelper.isConnected(context);
    }

    public static boolean isWifi(Context context) {
        return NetHelper.isWifi(context);
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    /**
     * The connection type as a number in text (see the TYPE_ constants).
     */
    public static String checkNetConnectTypeInt(Context context) {
        // Checked first, so a disconnected device gives TYPE_NONE whatever type NetHelper reports.
        if (!getIsConnected(context)) {
            return TYPE_NONE;
        }
        String type = NetHelper.getNetworkType(context);
        // The comparisons are exact, case included.
        if ("WIFI".equals(type)) {
            return TYPE_WIFI;
        } else if ("2G".equals(type)) {
            return TYPE_2G;
        } else if ("3G".equals(type)) {
            return TYPE_3G;
        } else if ("4G".equals(type)) {
            return TYPE_4G;
        }
        // Any other value, null included, lands here, so an unknown type counts as mobile.
        return TYPE_MOBILE;
    }
}
