/*
 * Connects the netok recorder interface to the app. Debug and error logs go to xlog, info logs go
 * to LogUtils, and error uploads go to ErrorReportHelper. A gateway error with one specific status
 * forces logout. thirdReport and onDataError do nothing.
 */
package com.jalvivel.club.startup2;

import androidx.annotation.Nullable;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.impl.NetRecorderImpl;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

class NetRecorderAdapter implements NetRecorderImpl {
        final AppInitializer host;

        NetRecorderAdapter(AppInitializer host) {
            this.host = host;
        }

        @Override
        public void thirdReport(Throwable throwable) {

        }

        @Override
        public void logD(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void logE(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void logI(String tag, String msg) {
            LogUtils.i(tag, msg);
        }

        @Override
        public void onGatewayError(String requestPath, int status, String message, @Nullable JSONObject dataJsonObj) {
            // Only status 10200008 calls AccountManager.forceLogout with the request path, status
            // and message; other gateway errors are ignored here.
            if (10200008 == status) {
                AccountManager.getInstance().forceLogout(requestPath, status, message);
            }
        }

        @Override
        public void onDataError(String requestPath, int status, String message) {

        }

        @Override
        public void uploadErrorMsg(int errorId, String msg, int code, boolean crash) {
            // Forwards all four arguments unchanged, including the crash flag.
            ErrorReportHelper.reportMessageWithFlag(errorId, msg, code, crash);
        }

    }
