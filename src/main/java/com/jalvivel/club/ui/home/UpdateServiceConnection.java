package com.jalvivel.club.ui.home;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvivel.club.core.update.AppUpdateService;
import com.zaltavel.component.apm.common.utils.LogUtils;

class UpdateServiceConnection implements ServiceConnection {
    final BaseHomeActivity activity;
    final String serviceUrl;
    final String version;

    UpdateServiceConnection(BaseHomeActivity activity, String serviceUrl, String version) {
        this.activity = activity;
        this.serviceUrl = serviceUrl;
        this.version = version;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for a binder returned by AppUpdateService. The download starts as
        // soon as the bound service is reached.
        AppUpdateService.UpdateBinder updateBinder = (AppUpdateService.UpdateBinder) service;
        activity.updateService = updateBinder.getService();
        activity.checkUpdateWithService(activity.updateService, serviceUrl, version);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Disconnection is only logged, and activity.updateService keeps the last service
        // reference.
        LogUtils.e(name.toString());
    }
}
