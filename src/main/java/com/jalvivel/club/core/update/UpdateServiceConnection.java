/*
 * Receives the bound AppUpdateService, publishes it on UpdateManager and starts the download with
 * the link and MD5 captured when binding began.
 */
package com.jalvivel.club.core.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zaltavel.component.apm.common.utils.LogUtils;

class UpdateServiceConnection implements ServiceConnection {
    final UpdateManager manager;
    final Context context;
    final String downloadLink;
    final String downloadMd5;

    UpdateServiceConnection(UpdateManager manager, Context context, String downloadLink, String downloadMd5) {
        this.manager = manager;
        this.context = context;
        this.downloadLink = downloadLink;
        this.downloadMd5 = downloadMd5;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only because the service runs in this process and returns its
        // UpdateBinder directly.
        AppUpdateService.UpdateBinder binder = (AppUpdateService.UpdateBinder) service;
        manager.service = binder.getService();
        this.manager.startDownload(context, this.manager.service, downloadLink, downloadMd5);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only logs; manager.service and the connection stay set, so UpdateManager keeps treating
        // the service as bound.
        LogUtils.e(name.toString());
    }
}
