/*
 * Implements the web module's recorder. Debug and error logs go to xlog, info logs go to LogUtils,
 * and both error-upload overloads go to SafeErrorReport; report does nothing.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.web.base.WebRecorderImpl;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.tencent.mars.xlog.Log;

class WebRecorderAdapter implements WebRecorderImpl {

        final AppInitializer host;

        WebRecorderAdapter(AppInitializer host) {
            this.host = host;
        }

        @Override
        public void report(String logTag, String logType, boolean showLog) {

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
        public void uploadErrorMsg(boolean isMsgErro, int filterCode, String msg, int code) {
            // Passes isMsgErro, filterCode, msg and code through unchanged; the throwable overload
            // below does the same with the error object.
            SafeErrorReport.report(isMsgErro, filterCode, msg, code);
        }

        @Override
        public void uploadErrorMsg(int filterCode, Throwable error, int code) {
            SafeErrorReport. report(filterCode, error, code);
        }
    }
