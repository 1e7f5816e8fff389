/*
 * Sends the user to the system settings details page of the running app.
 */
package com.zaltavel.component.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class GotoAPPSystemSetting {

    /**
     * Opens this app's page in the system settings (for permissions the user refused).
     */
    public static void gotoSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Needed because the context may not be an Activity, and starting from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
