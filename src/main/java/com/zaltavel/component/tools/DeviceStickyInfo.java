/*
 * Caches the value returned by DeviceUtil.getIMEI in private SharedPreferences, so later calls
 * skip the lookup. An empty result is not stored, so the lookup runs again on the next call. getSp
 * creates one shared preferences instance lazily, with double-checked locking on the class.
 */
package com.zaltavel.component.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 缓存手机的一些信息
 */

public class DeviceStickyInfo {

    private static final String SP_KEY = "lexin_device_info";

    private static final String IMEI = "imei";

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        String imei = getSp(context).getString(IMEI, "");
        if (!TextUtils.isEmpty(imei)){
            return imei;
        }

        imei = DeviceUtil.getIMEI(context);

        if (!TextUtils.isEmpty(imei)){
            getSp(context).edit().putString(IMEI, imei).apply();
            return imei;
        }

        return "";
    }

    public static SharedPreferences getSp(Context context){
        if (sSp == null){
            synchronized (DeviceStickyInfo.class){
                if (sSp == null){
                    sSp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
                }
            }
        }

        return sSp;
    }


    private static SharedPreferences sSp;
}
