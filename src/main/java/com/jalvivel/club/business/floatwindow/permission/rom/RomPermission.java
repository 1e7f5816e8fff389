/*
 * Helpers the vendor utils share: an app-op check for drawing over other apps, called by
 * reflection, and a launcher for a settings intent that falls back to the app's details page. Both
 * are static, and the private constructor keeps the class from being instantiated.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * What the ROM utils share: the overlay app-op check and opening a settings page.
 */
final class RomPermission {

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private RomPermission() {
    }

    /** Whether the overlay app-op is allowed; true when the check itself is not possible. */
    static boolean checkOverlayOp(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Looked up by reflection, so a failed lookup or call falls to the catch below, which
            // reports the permission as granted.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts; any other mode, or a result that is not an Integer, gives
            // false.
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** Opens the ROM's page; the app's details page when the ROM has none. */
    static void open(Context context, Intent romIntent) {
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        romIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(romIntent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
