/*
 * Test button that writes the device's IMEI and device ID to the log at error level under the tag
 * "apptest", each after a "----" prefix.
 */
package com.jalvivel.club.ui.test;

import android.view.View;

import com.jalvivel.club.common.tools.permission.PhoneInfo;
import com.tencent.mars.xlog.Log;

class ImeiClickListener implements View.OnClickListener {
    final AppTestActivity activity;

    ImeiClickListener(AppTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.e("apptest", "----" + PhoneInfo.getImei(activity));
        Log.e("apptest", "----" + PhoneInfo.getDeviceId(activity));

    }
}
