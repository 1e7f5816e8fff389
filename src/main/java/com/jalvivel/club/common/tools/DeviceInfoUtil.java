/*
 * Reads device facts. The CPU core count is cached in statics and in SharedPrefsHelper, so sysfs
 * is scanned at most once per process. A telephony device id is gated on the runtime
 * READ_PHONE_STATE check and mirrored in AppPreferences. A manufacturer name is lower-cased for a
 * few listed makers.
 */
package com.jalvivel.club.common.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.File;

/**
 * DeviceInfo
 */

public class DeviceInfoUtil {

    private static int cpuCount = -1;
    private static boolean cpuCountCached;

    public static int getCpuCoreCount(Context context) {
        if (cpuCountCached) {
            return cpuCount;
        }
        cpuCount = SharedPrefsHelper.getInstance(context).getInt("CpuCoreCount");
        // A positive stored count, such as 8 from an earlier run, is returned and cached at once;
        // zero falls through to a fresh count.
        if (cpuCount > 0) {
            cpuCountCached = true;
            return cpuCount;
        }
        try {
            // count the cpu entries listed by sysfs
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
            // Only a computed count is stored; if listFiles returns null, the length access throws
            // and the store is skipped.
            SharedPrefsHelper.getInstance(context).putInt("CpuCoreCount", cpuCount);
        } catch (Throwable ignored) {
            LogUtils.e(ignored);
        }
        // The floor of 1 is not written back, so a stored 0 causes a recount on the next process
        // start.
        if (cpuCount < 1) {
            cpuCount = 1;
        }
        cpuCountCached = true;

        return cpuCount;
    }

    private static boolean hasPhoneStatePermission(final Context context) {
        return ContextCompat
            .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED;
    }


    @Nullable
    private static TelephonyManager getTelephonyManager(final Context context) {
        if (hasPhoneStatePermission(context)) {
            return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return null;
    }


    @Nullable
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(final boolean hasPermission) {
        String deviceId = "";
        //有权限的时候直接读取
        if (!hasPermission) {
            deviceId = AppPreferences.getInstance().getStoreImei();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        }

        final TelephonyManager manager = getTelephonyManager(
            BaseApp.getInstance().getApplicationContext());
        if (manager != null) {
            // On Android 10 and above the id is never read here, so the result is null whenever
            // the manager exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = null;
            } else {
                deviceId = manager.getDeviceId();
            }
            if (!TextUtils.isEmpty(deviceId)) {
                AppPreferences.getInstance().setStoreImei(deviceId);
            }
        }
        // The result is the stored id, a fresh id, null, or "" when READ_PHONE_STATE is not
        // granted.
        return deviceId;

    }

    public static String getManufacturerName() {
        String name = Build.MANUFACTURER;
        // A listed maker in any letter case comes back lower-cased; null or empty becomes "", and
        // any other name is returned unchanged.
        if (name == null || name.length() <= 0) {
            name = "";
        } else if (name.toLowerCase().equals("huawei")) {
            name = "huawei";
        } else if (name.toLowerCase().equals("xiaomi")) {
            name = "xiaomi";
        } else if (name.toLowerCase().equals("oppo")) {
            name = "oppo";
        } else if (name.toLowerCase().equals("vivo")) {
            name = "vivo";
        } else if (name.toLowerCase().equals("realme")) {
            name = "realme";
        }
        return name;
    }
}
