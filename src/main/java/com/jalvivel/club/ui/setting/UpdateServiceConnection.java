/*
 * Service connection created by bindUpdateService, one per binding. When AppUpdateService
 * connects, its binder is unwrapped into the activity's updateService field, which lets later
 * bindUpdateService calls reuse it. The download then starts with the URL and MD5 captured at
 * construction.
 */
package com.jalvivel.club.ui.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvivel.club.core.update.AppUpdateService;
import com.zaltavel.component.apm.common.utils.LogUtils;

/**
 * Holds the download URL and MD5 until the service binds, then starts the download with them.
 */
class UpdateServiceConnection implements ServiceConnection {
    final SettingActivity activity;
    final String downloadUrl;
    final String md5;

    UpdateServiceConnection(SettingActivity activity, String downloadUrl, String md5) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds because bindUpdateService binds only to AppUpdateService.
        activity.updateService = ((AppUpdateService.UpdateBinder) iBinder).getService();
        activity.startUpdate(activity.updateService, downloadUrl, md5);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // This only logs; the activity's updateService and serviceConnection keep their values.
        LogUtils.e(componentName.toString());
    }
}
