/*
 * Keeps a per-thread marker for where an HTTP call's IP came from, as one of the constants below;
 * a thread that never set one reads ERROR.
 */
package com.zaltavel.component.apm.monitor.http;

public class ApmHttpIpFrom {

    public static final int ERROR = -1;

    public static final int LOCAL = 0;

    public static final int SDK = 1;

    private static ThreadLocal<Integer> ipFrom = new ThreadLocal<>();

    public static int getIpFrom() {
        if (ipFrom.get() != null) {
            try {
                return ipFrom.get().intValue();
            } catch (Throwable throwable) {
                // do nothing
            }
        }
        return ERROR;
    }

    public static void setIpFrom(int from) {
        ipFrom.set(from);
    }
}
