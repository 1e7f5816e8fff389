/*
 * Guesses the vendor ROM from build fields and one system property. Each check stands alone and
 * none consults the others.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs, for the overlay permission that each grants its own way.
 */
public class RomUtils {

    public static boolean isMiui() {
        // True when the version-name property holds any non-empty value; the property read gives
        // "" when it is unset or unreadable.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizu() {
        // && binds tighter than ||, so this is (the display string names the vendor UI) or (the
        // manufacturer matches); a null DISPLAY only skips the first test.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme")
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean is360() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("qiku") || manufacturer.contains("360");
    }

    /** The system property's value, or "" when it is unset or unreadable. */
    static String getSystemProperty(String name) {
        try {
            // SystemProperties is not public API, hence the reflection; any failure, from a
            // missing class to an invoke error, returns "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
