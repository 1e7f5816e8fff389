/*
 * Pairs a checked exception, whose message names the missing permission, with static helpers for
 * the follow-up dialog. getPermissionHintDialog assembles the builder, and gotoSystemSetting shows
 * it with a listener that opens the app's settings page through AppSettingsNavigator.
 */
package com.jalvivel.club.common.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.common.view.CustomLKAlertDialog;

/**
 * Thrown where a permission the work needs is missing; also builds the dialog that sends the
 * user to the system settings to grant it.
 */
public class CustomPermissionException extends Exception {

    public CustomPermissionException(String permission) {
        super("permission denied: " + permission);
    }

    /** The hint dialog: the message, "去开启" (positive) and "取消" (negative). */
    public static CustomLKAlertDialog.Builder getPermissionHintDialog(Context context, String message,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return new CustomLKAlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", negative)
                .setPositiveButton("去开启", positive);
    }

    /** Shows the hint dialog; its positive button opens the app's settings page. */
    public static void gotoSystemSetting(Activity activity, String message) {
        // The positive button's listener keeps the activity as its context; the negative button is
        // given no listener here.
        getPermissionHintDialog(activity, message, new SettingsClickListener(activity), null).create().show();
    }

    /**
     * A static nested class, so it holds only the context passed in and no outer instance.
     */
    static final class SettingsClickListener implements DialogInterface.OnClickListener {
        final Context context;

        SettingsClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button carries this listener, so the which argument is not needed.
            AppSettingsNavigator.openAppSettings(context);
        }
    }
}
