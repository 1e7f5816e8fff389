package com.jalvivel.club.ui.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvivel.club.core.update.AppUpdateService;
import com.zaltavel.component.apm.common.utils.LogUtils;

/**
 * Holds the download URL and version until the service binds, then starts the download with them.
 */
class UpdateServiceConnection implements ServiceConnection {
    final SettingActivity activity;
    final String downloadUrl;
    final String version;

    UpdateServiceConnection(SettingActivity activity, String downloadUrl, String version) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.version = version;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is expected to be AppUpdateService.UpdateBinder, since the service is bound
        // in-process by class.
        activity.updateService = ((AppUpdateService.UpdateBinder) iBinder).getService();
        activity.startUpdate(activity.updateService, downloadUrl, version);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only logged. updateService and the connection stay set.
        LogUtils.e(componentName.toString());
    }
}
