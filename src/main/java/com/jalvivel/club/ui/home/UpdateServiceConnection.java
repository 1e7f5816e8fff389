/*
 * Binding callback for the update service: once connected, it stores the service on the activity
 * and starts the update check with the download URL and MD5 given at construction.
 */
package com.jalvivel.club.ui.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvivel.club.core.update.AppUpdateService;
import com.zaltavel.component.apm.common.utils.LogUtils;

class UpdateServiceConnection implements ServiceConnection {
    final BaseHomeActivity activity;
    final String downloadUrl;
    final String md5;

    UpdateServiceConnection(BaseHomeActivity activity, String downloadUrl, String md5) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works only for a local binder from AppUpdateService in the same process.
        AppUpdateService.UpdateBinder updateBinder = (AppUpdateService.UpdateBinder) service;
        activity.updateService = updateBinder.getService();
        activity.checkUpdateWithService(activity.updateService, downloadUrl, md5);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Disconnection is only logged; activity.updateService keeps its reference.
        LogUtils.e(name.toString());
    }
}
