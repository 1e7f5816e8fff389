/*
 * Launch step that sets the status bar tint for the launch screen, sends the splash configuration
 * request, registers the app with the messaging SDK and then reports itself done. The response
 * goes through AppLauncherCallback to the callback stored by setCallback, so setCallback should be
 * called before execute. Completion is signalled right after the request is sent, without waiting
 * for its response.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.model.applauncher.bean.AppStartUpRequest;
import com.jalvivel.club.model.applauncher.bean.SplashConfigResult;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.TintStateBarUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 启动页请求
 */
public class AppLauncherTask extends LaunchTask {
    /**
     * Receives the splash configuration result; written by setCallback and read by
     * AppLauncherCallback when the response comes back.
     */
    OnNetCallBack<SplashConfigResult> callback;

    public AppLauncherTask(BaseHomeActivity activity, int priority) {
        super(activity, priority);
    }

    private void requestAppLauncher() {
        AppStartUpRequest appStartUpRequest = new AppStartUpRequest();
        BaseEntity<SplashConfigResult> ehrScene = new BaseEntity<>(new AppLauncherCallback(this), appStartUpRequest, SplashConfigResult.class, activity.lifecycle());
        HttpManager.doScene(ehrScene);
    }

    private void registerWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + AppLauncherTask.class.getSimpleName());
        // 启动页背景透明
        TintStateBarUtil.setStatusBarTintCompat(activity, true);
        prepare();
        requestAppLauncher();
        registerWeChat();
        if (callback != null) {
            callback.done();
        }
    }

    private void prepare() {
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AppLauncherTask setCallback(OnNetCallBack<SplashConfigResult> callback) {
        this.callback = callback;
        return this;
    }
}
