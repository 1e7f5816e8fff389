package com.zaltavel.component.antifraud.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the anti-fraud SDK kept across starts: the emulator (x86) verdict and the IMEI.
 * Before AntiSDK has a context they are kept in memory only.
 */
public class AntiConfig {

    private static final String FILE = "lx_anti_config";
    private static final String KEY_X86 = "x86";
    private static final String KEY_IMEI = "imei";
    private static final AntiConfig INSTANCE = new AntiConfig();

    private int mX86 = Integer.MIN_VALUE;
    private String mImei;

    private AntiConfig() {
    }

    public static AntiConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        Context context = AntiSDK.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public synchronized int getX86(int defaultValue) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            return preferences.getInt(KEY_X86, defaultValue);
        }
        return mX86 == Integer.MIN_VALUE ? defaultValue : mX86;
    }

    public synchronized void setX86(int x86) {
        mX86 = x86;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putInt(KEY_X86, x86).apply();
        }
    }

    public synchronized String getIMEI() {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString(KEY_IMEI, mImei) : mImei;
    }

    public synchronized void setIMEI(String imei) {
        mImei = imei;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_IMEI, imei).apply();
        }
    }
}
