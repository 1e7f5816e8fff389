/*
 * Handles the dialog answer on the path taken when RomUtils.is360() matches below 6.0, the last
 * ROM checked. On agree it calls Rom360Utils.requestPermission with the stored context; on refuse
 * it only logs an error.
 */
package com.jalvivel.club.floatwindow.permission;

import android.content.Context;
import android.util.Log;

import com.jalvivel.club.business.floatwindow.permission.rom.Rom360Utils;

/**
 * <p>
 * 360手机授权管理回调
 * </p>
 */
class Rom360Callback implements FloatPermissionManager.ResultCallback {

    final FloatPermissionManager manager;
    final Context context;

    Rom360Callback(FloatPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResult(boolean allow) {
        if (allow) {
            Rom360Utils.requestPermission(context);
        } else {
            Log.e(FloatPermissionManager.TAG, "ROM:360, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
