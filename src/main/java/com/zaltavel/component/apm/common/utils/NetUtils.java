/*
 * Holds one pure string helper.
 */
package com.zaltavel.component.apm.common.utils;

/**
 * Network helpers of the APM component. The network type, SSID and carrier come from
 * {@code basereportlib.utils.BRLUtils}.
 */
public class NetUtils {

    private NetUtils() {
    }

    /** {@code url} with an https scheme replaced by http; any other url unchanged. */
    public static String switchToHttp(String url) {
        if (url != null && url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }
}
