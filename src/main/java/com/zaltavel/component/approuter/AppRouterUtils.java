/*
 * Helpers for routing by URL: getHost picks the bucket key that router items are grouped under,
 * and getParamByUrl pulls one capture group out of a URL using a router item's compiled pattern.
 */
package com.zaltavel.component.approuter;

import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.RouterItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;

public class AppRouterUtils {
    private static final String HETTP = "http://";
    private static final String HETTPS = "https://";
    public static final String OTHERS = "others";

    public static String getHost(String url) {
        String host = OTHERS;
        if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith(HETTP) || url.toLowerCase().startsWith(HETTPS))) {
            try {
                URL u = new URL(url);
                String temp = u.getHost();
                if (!TextUtils.isEmpty(temp)) {
                    host = temp;
                }
            } catch (MalformedURLException e) {
                if (AppRouterManager.DEBUG) {
                    Recorder.logE("AppRouter", "Get host ecxeption " + url);
                }
                Recorder.uploadErrorMsg(Recorder.ERROR_CODE_COMMON_APPROUTER, e, Recorder.ERROR_TYPE_COMMON_model);
            }
        }
        return host;
    }

    /**
     * Returns an empty string when routerItem is null or index exceeds the pattern's group count.
     * Otherwise every match is scanned and the last one wins: pattern id=(\d+) on id=3&id=7 with
     * index 1 gives 7.
     */
    public static String getParamByUrl(RouterItem routerItem, String url, int index) {
        if (routerItem == null) {
            return "";
        }
        String result = "";
        Matcher matcher = routerItem.mPattern.matcher(url);
        if (index > matcher.groupCount()) {
            return result;
        }
        while (matcher.find()) {
            result = matcher.group(index);
        }

        return result;
    }
}
