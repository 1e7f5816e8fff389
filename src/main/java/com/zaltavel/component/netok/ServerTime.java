/*
 * Keeps a server-based clock by storing the server time minus time since boot, then adding the
 * current time since boot on each read; until a sync is accepted, get falls back to the device
 * wall clock.
 */
package com.zaltavel.component.netok;

import android.os.SystemClock;

/**
 * 工具类,保存并获取服务器时间
 *
 */
public class ServerTime {
    private static final long NONE = -1;
    /**
     * Example: a sync of 1,000,000 at 300 ms since boot stores 999,700; at 800 ms since boot get
     * returns 1,000,500.
     */
    private static long sBootTimeMillis = NONE; // 开机时间(时间戳)

    /**
     * 获取服务器时间，如果无法获取则使用本地系统时间
     *
     * @return 当前时间
     */
    public static long get() {
        synchronized (ServerTime.class) {
            if (sBootTimeMillis > 0) {
                return sBootTimeMillis + SystemClock.elapsedRealtime();
            }

            return System.currentTimeMillis();
        }
    }

    /**
     * 设置当前的时间
     *
     * @param serverTimeMillis 服务器端的时间
     */
    public static void sync(long serverTimeMillis) {
        if (serverTimeMillis <= 0) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Values not greater than time since boot would give a non-positive offset, which get
        // ignores, so they are dropped here.
        if (serverTimeMillis <= now) // 视为网络时间未改动
        {
            return;
        }

        synchronized (ServerTime.class) {
            sBootTimeMillis = serverTimeMillis - now;
        }
    }
}
