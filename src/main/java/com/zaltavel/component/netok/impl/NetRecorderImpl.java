/*
 * Receives the network component's logs at debug, info and error level and its failure reports.
 * These cover data errors by URL and code, gateway errors with HTTP code, response code and an
 * optional JSON body, third-party throwables, and app error messages with a type and flag.
 */
package com.zaltavel.component.netok.impl;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface NetRecorderImpl {
    /**
     * debug日志
     */
    void logD(String message,String output);

    /**
     * info日志
     */
    void logI(String message,String output);

    /**
     * 错误日志
     */
    void logE(String message,String output);

    /**
     * okhttp数据异常回调
     */
    void onDataError(String url, int code, String exception);

    /**
     * 网关响应异常回调
     */
    void onGatewayError(String url,int httpCode,String responseCode,@Nullable JSONObject responseMsg);

    /**
     * 第三方上报回调
     */
    void thirdReport(Throwable exception);

    /**
     * APP错误信息回调
     */
    void uploadErrorMsg(int errorCode, String message,int type,boolean flag);
}
