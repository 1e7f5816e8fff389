/*
 * Handles the dialog answer on the path taken when RomUtils.isHuawei() matches below 6.0. On agree
 * it calls HuaweiUtils.requestPermission with the stored context; on refuse it only logs an error.
 */
package com.jalvivel.club.floatwindow.permission;

import android.content.Context;
import android.util.Log;

import com.jalvivel.club.business.floatwindow.permission.rom.HuaweiUtils;

/**
 * <p>
 * 华为手机授权管理回调
 * </p>
 */
class HuaweiCallback implements FloatPermissionManager.ResultCallback {

    final FloatPermissionManager manager;
    final Context context;

    HuaweiCallback(FloatPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResult(boolean allow) {
        if (allow) {
            HuaweiUtils.requestPermission(context);
        } else {
            Log.e(FloatPermissionManager.TAG, "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
