/*
 * Lazily creates one shared instance, which initialises FMAgent in production mode with logging on
 * and records the time of that initialisation. getDeviceToken then sleeps until at least one
 * second has passed since init, and returns FMAgent.onEvent for the given context. Early callers
 * therefore block for up to a second.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import cn.zenbedex.android.shell.FMAgent;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

/**
 * Lazy singleton around the Zenbedex FMAgent SDK. The SDK is initialized when the instance is first
 * created.
 */
public class ZenbedexManager {

    /**
     * Double-checked locking: volatile makes sure a thread that sees a non-null instance also sees
     * its constructor's writes, including initTime.
     */
    private static volatile ZenbedexManager instance;
    private long initTime;

    /**
     * 私有构造函数
     */
    private ZenbedexManager() {
        // 自动初始化
        initialize();
    }

    /**
     * 获取单例实例
     *
     * @return ZenbedexManager实例
     */
    public static ZenbedexManager getInstance() {
        if (instance == null) {
            synchronized (ZenbedexManager.class) {
                if (instance == null) {
                    instance = new ZenbedexManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化FMAgent SDK
     */
    private void initAgent() {

        try {
            FMAgent.init(BaseApp.getInstance().getApplicationContext(), FMAgent.ENV_PRODUCTION);
            FMAgent.openLog();
        } catch (Throwable throwable) {
            // Init failures are reported under id 90002800 and swallowed, so the instance is still
            // created and getDeviceToken still calls FMAgent.
            ErrorReportHelper.reportThrowable(90002800, throwable, 0);

        }

    }

    /**
     * 初始化函数，自动调用
     */
    private void initialize() {
        this.initTime = System.currentTimeMillis();
        initAgent();
    }

    /**
     * 获取设备Token
     *
     * @param context 上下文
     * @return 设备Token字符串
     */
    public String getDeviceToken(Context context) {
        long currentTime = System.currentTimeMillis();
        // 初始化后不足1秒时，等待至满1秒
        if (currentTime - initTime < 1000) {
            // For example, a call 300 ms after init gives a delay of 1000 − 300 = 700 ms; at 1000
            // ms or later the sleep is skipped entirely.
            long delayTime = 1000 - (currentTime - initTime);
            // 确保至少延迟1000ms
            if (delayTime <= 0) {
                delayTime = 1000;
            }
            try {
                // Runs on the caller's thread; an interrupt ends the sleep early, and the token is
                // requested anyway.
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return FMAgent.onEvent(context);
    }

}
