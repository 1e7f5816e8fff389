/*
 * Handles the result of the storage permission request made in ScreenshotObserver.onChange. A
 * grant runs the screenshot query through ObserverCheckTask. A denial shows a permission hint
 * dialog only once, tracked by a flag in AppPreferences.
 */
package com.jalvivel.club.feature.screenshot;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionCallback;
import com.jalvivel.club.common.tools.permission.PermissionResult;
import com.jalvivel.club.common.view.CustomLKAlertDialog;

class StoragePermissionListener implements PermissionCallback {
    final ScreenshotObserver observer;
    final Activity activity;

    StoragePermissionListener(ScreenshotObserver observer, Activity activity) {
        this.observer = observer;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(@NonNull PermissionResult result) {
        // A result that arrives after the requesting activity has finished is ignored, so no query
        // runs and no dialog is attached to a finished activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (result.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            MainThreadUtils.runTask(new ObserverCheckTask(this));
        } else {
            if (AppPreferences.getInstance().isScreenshotShareFailDialogShown()) {
                return;
            }
            // The flag is set before the dialog is built, so every later denial returns early,
            // even if showing this one throws.
            AppPreferences.getInstance().setScreenshotShareFailDialogShown(true);
            String text = activity.getString(R.string.request_external_storage_permission);
            CustomLKAlertDialog.Builder builder = CustomPermissionException.getPermissionHintDialog(
                    activity, text, null, null);
            builder.create().show();
        }
    }
}
