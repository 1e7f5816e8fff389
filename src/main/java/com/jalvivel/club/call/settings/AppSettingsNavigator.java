/*
 * Builds the app-details settings intent for this package from a package: URI. It starts the
 * intent in a new task, so any context, not only an activity, can call it.
 */
package com.jalvivel.club.call.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where the user grants permissions by hand.
 */
public final class AppSettingsNavigator {

    private AppSettingsNavigator() {
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
