/*
 * Handles the dialog answer on the path taken when RomUtils.isMeizu() matches, below 6.0 and also
 * from requestDefaultPermission. On agree it calls MeizuUtils.requestPermission with the stored
 * context; on refuse it only logs an error.
 */
package com.jalvivel.club.floatwindow.permission;

import android.content.Context;
import android.util.Log;

import com.jalvivel.club.business.floatwindow.permission.rom.MeizuUtils;

/**
 * <p>
 * 魅族手机授权管理回调
 * </p>
 */
class MeizuCallback implements FloatPermissionManager.ResultCallback {

    final FloatPermissionManager manager;
    final Context context;

    MeizuCallback(FloatPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResult(boolean allow) {
        if (allow) {
            MeizuUtils.requestPermission(context);
        } else {
            Log.e(FloatPermissionManager.TAG, "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
