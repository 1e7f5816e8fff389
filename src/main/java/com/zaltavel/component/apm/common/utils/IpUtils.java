/*
 * Uses a single DNS lookup on each call, with no cache.
 */
package com.zaltavel.component.apm.common.utils;

import android.net.Uri;

import java.net.InetAddress;

/**
 * Resolves the address that a request went to, for the H5 error and ajax records.
 */
public class IpUtils {

    private IpUtils() {
    }

    /** The IP address that the host of {@code url} resolves to, or "" when it has none. */
    public static String getDnsIpByUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            if (host == null || host.isEmpty()) {
                return "";
            }
            // A host that is already an IP literal needs no lookup. Otherwise this may block on
            // DNS, so it belongs off the main thread; any failure, including an unknown host, ends
            // as "".
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }
}
