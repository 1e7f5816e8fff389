/*
 * Test button that asks for the camera and read-storage permissions under request code 607;
 * AppTestActivity.onRequestPermissionsResult handles the answer by checking the camera result.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import androidx.core.app.ActivityCompat;

class PermissionRequestListener implements View.OnClickListener {
    final AppTestActivity activity;

    PermissionRequestListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, 607);
    }
}
