/*
 * Reads the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, which returns the
 * last battery broadcast without leaving a registration, and copies status, level and scale into a
 * BatteryInfo. With no sticky intent, the BatteryInfo defaults are returned.
 */
package com.zaltavel.component.antifraud.extra;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.annotation.NonNull;

public class BatteryUtil {
    public static BatteryInfo getBatteryInfo(@NonNull Context context) {
        BatteryInfo info = new BatteryInfo();
        Intent batteryInfo = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryInfo != null) {
            info.status = batteryInfo.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            info.level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            info.total = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            if (info.total != 0) {
                // Integer division: level 57 of 100 gives "57%", level 1 of 3 gives "33%"; the
                // zero check avoids dividing by a scale of 0.
                info.percent = (info.level * 100 / info.total) + "%";
            }
        }
        return info;
    }

    public static class BatteryInfo {
        public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        public int level = 0;
        /**
         * Stays 0 only without an intent; a missing EXTRA_SCALE yields 1, and percent stays ""
         * unless computed.
         */
        public int total = 0;
        public String percent = "";
    }
}
