package com.jalvivel.club.web.base;

import android.annotation.SuppressLint;

/**
 * WebView 监控日志接口
 */
@SuppressLint("Java  Def")
public interface WebRecorderImpl {

    /**WebView 业务层错误*/
    int ERROR_TYPE_BUSINESS_model= 0;
    /**WebView 层错误*/
    int ERROR_TYPE_WEBVIEW_model = 0;
    /**WebView 异常错误码*/
    int ERROR_CODE_WEBVIEW = 90040000;
    /** json 解析异常*/
    int ERROR_CODE_WEBVIEW_JSON_EXCEPTION = 90041017;

    /**
     *  打印调试错误日志(上报日志)
     * @param key key
     * @param content 日志内容
     */
    void logD(String key, String content);

    /**
     * 打印错误日志(上报日志)
     * @param key key
     * @param content 日志内容
     */
    void logE(String key, String content);

    /**
     *  打印信息日志(上报日志)
     * @param key key
     * @param content 日志内容
     */
    void logI(String key, String content);

    /**
     * 上报错误日志
     * @param eventName 事件名称
     * @param parameterJson 参数
     * @param isTimer 是否是定时器
     */
    void report(String eventName, String parameterJson, boolean isTimer);

    /**
     * 上报网络请求错误
     *
     * @param type 错误类型
     * @param code 错误码
     * @param throwable Throwable 可以为空
     */
    void uploadErrorMsg(int code, Throwable throwable, int type);

    /**
     * 上报错误
     *
     * @param code 错误码
     * @param errorMsg 错误信息
     * @param type 错误类型
     */
    void uploadErrorMsg(boolean isNetwork, int code, String errorMsg, int type);
}
