/*
 * Handles the dialog answer on the 6.0-and-later path reached through requestDefaultPermission. On
 * agree it opens the system screen for granting this app the overlay permission; on refuse it only
 * logs at debug level.
 */
package com.jalvivel.club.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * <p>
 * 6.0及以上系统授权管理回调
 * </p>
 */
class ManageOverlayCallback implements FloatPermissionManager.ResultCallback {

    final FloatPermissionManager manager;
    final Context context;

    ManageOverlayCallback(FloatPermissionManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onResult(boolean allow) {
        if (allow) {
            try {
                // The action string is read by reflection from
                // Settings.ACTION_MANAGE_OVERLAY_PERMISSION; any failure, including no activity to
                // handle the intent, is caught and logged.
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent request = new Intent(field.get(null).toString());
                // NEW_TASK is needed because the stored context may not be an Activity, and
                // starting an activity from a non-activity context without it throws.
                request.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "package:" URI points the settings screen at this app rather than at a
                // general list.
                request.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(request);
            } catch (Exception e) {
                Log.e(FloatPermissionManager.TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.d(FloatPermissionManager.TAG, "user manually refuse OVERLAY_PERMISSION");
        }
    }

}
