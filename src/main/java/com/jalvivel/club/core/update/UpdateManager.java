/*
 * Coordinates update checks and downloads. checkUpdate stores the server's reply through
 * UpdateCheckAdapter, and bindAndUpdate binds AppUpdateService, starting the download once
 * UpdateServiceConnection hands back the service. The connection and service fields are cleared
 * together by unbindUpdateService, and they decide whether the next bindAndUpdate binds anew or
 * reuses the bound service.
 */
package com.jalvivel.club.core.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.ui.view.dialog.UpdateLoadingDialog;

/**
 * 应用升级管理类
 */
public class UpdateManager {
    /**
     * Non-null from the first bind until unbindUpdateService; its presence alone decides whether
     * bindAndUpdate binds again.
     */
    private ServiceConnection connection;

    UpdateLoadingDialog loadingDialog;
    UpdateBean updateBean;


    public interface UpdateCheckCallback {
        /**
         * 检查升级接口的结果
         *
         * @param hasUpdate true说明有有效升级信息，false说明没有必要升级
         */
        void onCheckResult(boolean hasUpdate);
    }

    /**
     * 检查App升级信息
     *
     * @param context  上下文对象
     * @param callback 检查结果回调
     */
    public void checkUpdate(Context context, UpdateCheckCallback callback) {
        AccountApi.checkUpdate(context, new UpdateCheckAdapter(this, callback));
    }


    /**
     * 绑定升级服务并启动升级任务
     *
     * @param context 上下文对象
     */
    public void bindAndUpdate(Context context) {
        // Step 1：若之前检测未完成(更新无效、更新信息为空、更新信息无效等)，则 return
        if (EmptyUtils.isEmpty2(updateBean)) {
            return;
        }
        String updateLink = updateBean.getUpdateLink();
        String updateMd5 = updateBean.getUpdateMd5();
        if (TextUtils.isEmpty(updateLink)) {
            return;
        }

        // Step 2：检测 connection，若为空，则构建和绑定服务
        if (this.connection == null) {
            // The link and MD5 are captured in the connection, so onServiceConnected downloads the
            // values current at bind time.
            this.connection = new UpdateServiceConnection(this, context, updateLink, updateMd5);
            context.bindService(
                    new Intent(context, AppUpdateService.class),
                    this.connection, Service.BIND_AUTO_CREATE);
        } else {
            // Step 3：开始下载并安装服务
            startDownload(context, this.service, updateLink, updateMd5);
        }
    }

    /**
     * Downloads and installs an update that the caller has already checked and shown (the home and
     * settings screens check through their own callbacks).
     */
    public void bindAndUpdate(Context context, UpdateBean updateBean) {
        // Replaces any bean stored by checkUpdate before the usual checks run.
        this.updateBean = updateBean;
        bindAndUpdate(context);
    }

    //解绑服务
    public void unbindUpdateService(Context context) {
        if (this.connection != null) {
            // Both fields are cleared so the next bindAndUpdate binds a fresh connection; a call
            // with no connection does nothing.
            context.unbindService(this.connection);
            this.connection = null;
            service = null;
        }
    }

    /**
     * Set by UpdateServiceConnection.onServiceConnected and cleared by unbindUpdateService. While
     * a bind is still pending it is null, so a second bindAndUpdate then downloads nothing.
     */
    AppUpdateService service;

    /**
     * 开始下载并安装服务
     *
     * @param context
     * @param service
     * @param updateLink
     * @param updateMd5
     */
    void startDownload(Context context, AppUpdateService service, String updateLink, String updateMd5) {
        if (service == null) {
            return;
        }
        if (TextUtils.isEmpty(updateLink)) {
            return;
        }

        // A new UpdateDialogListener per download ties the loading dialog and the unbind to this
        // context.
        service.startDownload(updateLink, updateMd5, new UpdateDialogListener(this, context));
    }

    void dismissLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}
