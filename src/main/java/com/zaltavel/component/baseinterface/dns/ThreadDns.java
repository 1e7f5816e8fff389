/*
 * Per-thread holder for a resolved IP, an int source code and a DNS time, written and read through
 * static accessors. A value set on one thread is invisible to every other thread and stays until
 * it is set again on that thread.
 */
package com.zaltavel.component.baseinterface.dns;

import android.text.TextUtils;

public class ThreadDns {

    public static final int LOCAL = 0;

    public static final int SDK = 1;

    private static ThreadLocal<Long> dnsTime = new ThreadLocal<>();
    private static ThreadLocal<String> ip = new ThreadLocal<>();
    private static ThreadLocal<Integer> ipFrom = new ThreadLocal<>();

    private ThreadDns() {
        //no op
    }

    public static String getIp(String originIp) {
        // A null or empty stored IP falls back to originIp.
        if (TextUtils.isEmpty(ip.get())) {
            return originIp;
        } else {
            return ip.get();
        }
    }

    public static void setIp(String ipAddress) {
        ip.set(ipAddress);
    }

    public static int getIpForm() {
        // Unboxes this thread's value, so calling it before setIpForm on the same thread throws
        // NullPointerException; getTime behaves the same without setTime.
        return ipFrom.get();
    }

    public static void setIpForm(int ipFrom) {
        ThreadDns.ipFrom.set(ipFrom);
    }

    public static long getTime() {
        return dnsTime.get();
    }

    public static void setTime(long dnsTime) {
        ThreadDns.dnsTime.set(dnsTime);
    }
}
