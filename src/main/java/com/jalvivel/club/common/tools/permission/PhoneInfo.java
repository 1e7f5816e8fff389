/*
 * Reads telephony identifiers, but only below API 29 and only while read-phone-state permission is
 * held. Otherwise it returns null, or an empty string for the IMEI.
 */
package com.jalvivel.club.common.tools.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo {

    public static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        // Without the permission the manager is withheld, so both getters below fall back instead
        // of calling into it.
        final boolean permission = PermissionUtils.hasReadPhoneStatePermission();
        return permission ? (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE) : null;
    }

    @SuppressLint("all")
    public static String getDeviceId(Context context) {
        // From API 29 these identifiers are not read, and callers get null.
        if (Build.VERSION.SDK_INT >= 29 /**Build.VERSION_CODES.Q*/) {
            return null;
        }
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return null;
        }
        // The concatenation returns the identifier as a String.
        return "" + tm.getDeviceId();
    }

    @SuppressLint("all")
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= 29 /**Build.VERSION_CODES.Q*/) {
            return null;
        }
        TelephonyManager tm = getTelephonyManager(context);
        if (tm != null) {
            return "" + tm.getImei();
        }
        // Unlike getDeviceId, a missing manager gives an empty string rather than null.
        return "";
    }
}
