/*
 * Builds a user-agent string from the app version and the device's Build fields, with the
 * manufacturer in upper case.
 */
package com.jalvivel.club.common.tools;

import android.os.Build;
import android.text.TextUtils;

import com.jalvivel.club.common.base.BaseApp;

public class UserAgentUtils {

    public static String getUserAgent() {
        return String.format("Kestrel/%s (Linux; Android %s; %s Build/%s Manufacturer/%s)", BaseApp.getVersionStr(),
                Build.VERSION.RELEASE, getDeviceName(), Build.ID,
                CommonUtils.defaultIfEmpty(Build.MANUFACTURER, "").toUpperCase());
    }

    private static String getDeviceName() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // If either value is empty, the model is returned as it is, which may itself be empty.
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(brand)) {
            return model;
        }
        // Brand "abc" with model "ABC 1" gives "ABC 1", and with model "X2" gives "abc X2", so the
        // brand is not repeated.
        if (model.toLowerCase().contains(brand.toLowerCase())) {
            return model;
        } else {
            return brand + " " + model;
        }
    }
}
