/*
 * Asks the server for the hot-fix configuration and hands the result to TinkerPatchCallback, which
 * passes it to TinkerHelper. execute sends the request and reports done at once, so the patch
 * request runs after dependent tasks have moved on. HotFixNetCallback reduces the response to the
 * first hot-fix item or null.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.d.appconfig.AppConfigByTypeRequest;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.approuter.GetAppConfigByTypeResolver;
import com.zaltavel.component.netok.HttpManager;

/**
 * 检查是否有patch
 */
public class HotFixLaunchTask extends LaunchTask {

    public HotFixLaunchTask(BaseHomeActivity activity, int priority) {
        super(activity, priority);
    }

    private void requestHotFix() {
        fetchHotFix(new TinkerPatchCallback(this));
    }

    @Override
    public void execute(TaskCallback callback) {
        LogUtils.i("LaunchTask", "execute task:" + HotFixLaunchTask.class.getSimpleName());
        requestHotFix();
        if (callback != null) {
            callback.done();
        }
    }

    private void fetchHotFix(AppRouterManager.IPatchResult callback) {
        // With a null callback no request is sent, since the response would have nowhere to go.
        if (callback == null) {
            return;
        }
        HttpManager.doScene(new AppConfigByTypeRequest(AppConfigByTypeRequest.HOTFIX), GetAppConfigByTypeResolver.class, new HotFixNetCallback(this, callback), activity.lifecycle());
    }
}
