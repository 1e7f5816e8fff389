/*
 * Handles the dialog answer on the path taken when RomUtils.isMiui() matches below 6.0, the first
 * ROM checked. On agree it calls MiuiUtils.requestPermission with the stored context; on refuse it
 * only logs an error.
 */
package com.jalvivel.club.floatwindow.permission;

import android.content.Context;
import android.util.Log;

import com.jalvivel.club.business.floatwindow.permission.rom.MiuiUtils;

/**
 * <p>
 * 小米手机授权管理回调
 * </p>
 */
class MiuiCallback implements FloatPermissionManager.ResultCallback {

    final FloatPermissionManager manager;
    final Context context;

    MiuiCallback(FloatPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResult(boolean allow) {
        if (allow) {
            MiuiUtils.requestPermission(context);
        } else {
            Log.e(FloatPermissionManager.TAG, "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
