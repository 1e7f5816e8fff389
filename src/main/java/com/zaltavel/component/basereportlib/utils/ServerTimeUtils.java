/*
 * Keeps a server-corrected clock: sync stores server time minus elapsed realtime as the boot
 * instant, and get adds the current elapsed realtime back. Until a positive time later than the
 * elapsed realtime has been synced, get returns the device wall clock.
 */
package com.zaltavel.component.basereportlib.utils;

import android.os.SystemClock;

public class ServerTimeUtils {

    private static final long NONE = -1L;

    private static long sBootTimeMillis = NONE;

    public static long get() {
        synchronized (ServerTimeUtils.class) {
            if (sBootTimeMillis > 0) {
                return sBootTimeMillis + SystemClock.elapsedRealtime();
            } else {
                return (long) System.currentTimeMillis();
            }
        }
    }


    public static void sync(long time) {
        if (time > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if ( time > elapsedRealtime) {
                synchronized (ServerTimeUtils.class) {
                    sBootTimeMillis = time - elapsedRealtime;
                    BRLLogUtils.logD("ServerTimeUtils", "time: " + time + " sBootTimeMillis:" + sBootTimeMillis);
                }
            }
        }
    }

}
