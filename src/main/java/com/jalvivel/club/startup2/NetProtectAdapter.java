/*
 * Adapts netok's ProtectImpl to the app's SharedPrefsHelper. Each getter and setter maps to one
 * fixed preference key, so the protection window, the open flag and the config version all survive
 * restarts. The setters are meant to be called when the server's config arrives, and the getters
 * when netok reads it back, including the version sent with the next request.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.zaltavel.component.netok.impl.ProtectImpl;

/**
 * Keeps netok's fault-protection config in the app's preferences: NetProtectResolver stores the
 * server's answer here, and the version kept is the one that the next start's config request
 * sends.
 */
class NetProtectAdapter implements ProtectImpl {
    /**
     * These key strings are what is stored on the device; renaming one leaves the old value behind
     * and reads a default instead.
     */
    private static final String KEY_START_TIME = "net_protect_start_time";
    private static final String KEY_END_TIME = "net_protect_end_time";
    private static final String KEY_OPEN = "net_protect_open";
    private static final String KEY_VERSION = "net_protect_version";

    final SharedPrefsHelper prefs;

    NetProtectAdapter(Context context) {
        // The shared helper instance is taken once and kept for all reads and writes.
        prefs = SharedPrefsHelper.getInstance(context);
    }

    @Override
    public int getNetProtectStartTime() {
        return prefs.getInt(KEY_START_TIME);
    }

    @Override
    public int getNetProtectEndTime() {
        return prefs.getInt(KEY_END_TIME);
    }

    @Override
    public boolean getOpenFaultProtectionFlag() {
        return prefs.getBoolean(KEY_OPEN);
    }

    @Override
    public void setNetProtectVersion(int version) {
        prefs.putInt(KEY_VERSION, version);
    }

    @Override
    public void setNetProtectStartTime(int startTime) {
        prefs.putInt(KEY_START_TIME, startTime);
    }

    @Override
    public void setNetProtectEndTime(int endTime) {
        prefs.putInt(KEY_END_TIME, endTime);
    }

    @Override
    public void setOpenFaultProtectionFlag(boolean isOpen) {
        prefs.putBoolean(KEY_OPEN, isOpen);
    }

    @Override
    public int getNetProtectVersion() {
        return prefs.getInt(KEY_VERSION);
    }

    @Override
    public String getDTag() {
        // No tag is supplied; netok always receives an empty string.
        return "";
    }
}
