/*
 * Runs a batch of one-off start-up jobs for the home activity: a signature check and dynamic
 * library config on a thread pool, push token reporting, DNS initialization, a launch report, a
 * notification-status sync and cookie host setup. execute reports done before starting any of
 * them, so tasks waiting on this one do not wait for these jobs.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.NotificationUtils;
import com.jalvivel.club.core.push.comm.PushEnableScene;
import com.jalvivel.club.startup2.AppInitializer;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.web.cookie.MJSCookieManager;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

/**
 * App启动时的一次性任务
 */
public class AppStartupTask extends LaunchTask {

    public AppStartupTask(BaseHomeActivity activity, int priority) {
        super(activity, priority);
    }

    /**
     * 安全加固基础信息检测
     */
    private void checkSignature() {
        // Runs off the calling thread; SignatureCheckRunnable reaches the activity through this
        // task.
        ThreadPoolUtils.execute(new SignatureCheckRunnable(this));
    }

    private void reportPushStatus() {
        // Only initializes DNS through AppInitializer; no push status is sent here.
        AppInitializer.getInstance().initDns(activity);
    }

    /**
     * 上报App启动事件
     */
    private void reportAppLaunch() {
        AntiSDK.onAppHomeLaunch(2000, false);
    }

    private void reportPushTokens() {
        // The flag passed is true when no user is logged in and false when one is.
        if (AccountManager.getInstance().isLoggedIn()) {
            PushManager.reportAllPushToken(activity, false);
        } else {
            PushManager.reportAllPushToken(activity, true);
        }
    }

    private static void loadDynamicSo() {
        ThreadPoolUtils.execute(new SoDynamicLoader());
    }

    private void syncNotificationStatus(){
        // This int is both compared with and later saved as the stored push-enable value.
        int enable = NotificationUtils.isNotificationEnabled(activity);

        // 本地存的和当前状态一致，就不传服务器
        if (AppPreferences.getInstance().getPushEnable() == enable) return;

        PushEnableScene pushEnableScene = new PushEnableScene();
        pushEnableScene.enablePush = enable;
        BaseEntity ehrScene = new BaseEntity(new NotificationStatusCallback(this, enable), pushEnableScene, BaseResultData.class, null);
        HttpManager.doScene(ehrScene);
    }

    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + AppStartupTask.class.getSimpleName() + ", version:" + BaseApp.getVersionStr());
        if (callback != null) {
            callback.done();
        }
        checkSignature();
        reportPushTokens();
        reportPushStatus();
        reportAppLaunch();
        loadDynamicSo();

        syncNotificationStatus();

        new MJSCookieManager().setHostUrlFromNet();
    }
}
