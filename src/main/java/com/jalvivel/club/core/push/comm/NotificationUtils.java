/*
 * Reads whether notifications are enabled through NotificationManagerCompat, and rations a dialog
 * that points the user to the system settings. The time of the last dialog is stored in
 * AppPreferences before the dialog shows, so it counts even if the user dismisses it at once. The
 * settings screen chosen depends on the Android version, with the general settings as a last
 * resort.
 */
package com.jalvivel.club.core.push.comm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;

import java.util.concurrent.TimeUnit;

/**
 * Whether the app may post notifications, and the hint that sends the user to turn them on.
 */
public class NotificationUtils {

    /**
     * @return 1 when notifications are on, 0 (NotificationManager.IMPORTANCE_NONE) when off
     */
    public static int isNotificationEnabled(Context context) {
        // Callers get 1 or 0 as an int rather than a boolean.
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /**
     * Shows the hint when the last one is at least limitDays old, else tells cancelListener at
     * once. Its setting button opens the app's notification settings; that button and cancelling
     * both end the hint through cancelListener.
     *
     * @param cancelable whether back and a touch outside close the hint too
     * @param limitDays the days between two hints
     */
    public static void hintPermission(final Activity activity, boolean cancelable, int limitDays,
                                      final DialogInterface.OnCancelListener cancelListener) {
        // A null or finishing activity returns with no dialog and without calling cancelListener.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance();
        long now = System.currentTimeMillis();
        // Example: with limitDays 3 the window is 259,200,000 ms, so a call two days after the
        // last hint skips the dialog; limitDays 0 always shows it unless the clock went back.
        if (now - preferences.getNotificationHintTime() < TimeUnit.DAYS.toMillis(limitDays)) {
            // cancelListener must not be null here, and it gets a null dialog because none was
            // made.
            cancelListener.onCancel(null);
            return;
        }
        preferences.setNotificationHintTime(now);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.str_request_notify)
                .setMessage(R.string.str_open_msg_notify)
                .setPositiveButton(R.string.setting_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings(activity);
                        // cancel() rather than dismiss() is what makes cancelListener run after
                        // the settings open.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(cancelListener)
                .setCancelable(cancelable)
                .create();
        // The builder's flag covers the back key; touch-outside is set on the dialog itself.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    private static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android 8.0 and later have a per-app notification settings screen; older versions get
        // the app details page addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
