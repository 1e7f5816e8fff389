/*
 * Sends one AntiInfo record to the report endpoint and keeps local storage in step with the
 * outcome. On success, a record that came from the database is deleted. On failure, a record that
 * did not come from it is saved. The optional callback hears the outcome before this bookkeeping,
 * and its isObserveOnMain answer is passed to the network layer.
 */
package com.zaltavel.component.antifraud.http;

import android.text.TextUtils;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.info.AntiInfo;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.report.http.ReportResult;

/**
 * Describe: 上报
 */

public class ReportBridge {

    /**
     * 执行上报步骤
     */
    public static void execute(final AntiInfo info, final ReportCallback callback) {
        // A record without uid or data is dropped silently, and the callback is never invoked for
        // it.
        if (info == null || TextUtils.isEmpty(info.uid) || TextUtils.isEmpty(info.data)) {
            return;
        }
        ReportScene scene = new ReportScene(info.uid, info.data);
        SafeRequest.doScene(scene, ReportResult.class, new OnNetCallBack<ReportResult>() {
            @Override
            public boolean isObserveOnMain() {
                // Returns false when no callback is given.
                return callback != null && callback.isObserveOnMain();
            }

            @Override
            public void onSuccess(ReportResult result) {
                AntiExtraUtil.logI(AntiSDK.getTag(), "scene " + info.scene + " onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
                //只删除从数据库中读取的数据
                if (info.isFromDB()) {
                    info.delete();
                }
            }

            @Override
            public void onFailed(NetworkException e) {
                String message = e.getMessage();
                AntiExtraUtil.logE(AntiSDK.getTag(), "scene " + info.scene + " onFailed: " + message);
                AntiExtraUtil.uploadException(e);
                if (callback != null) {
                    callback.onFailed(e);
                }
                //Net 的异常，先进行数据的缓存保存
                if (!info.isFromDB()) {
                    info.save();
                }
            }
        });
    }

}
