/*
 * Launch task that sends the check_login request with a CheckLoginCallback attached. It reports
 * done as soon as doScene returns, without waiting for the reply. Account state is updated later,
 * by LoginStatusResult and the callback.
 */
package com.jalvivel.club.login.sms;

import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.login.sms.response.LoginStatusResult;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

/**
 * 用户登录状态校验接口
 */
public class CheckLoginTask extends LaunchTask {
    private TaskCallback callback;
    public CheckLoginTask(BaseHomeActivity activity, int secondDelayTime) {
        super(activity, secondDelayTime);
    }

    @Override
    public void execute(TaskCallback callback) {
        this.callback = callback;
        LogUtils.i("LaunchTask", "execute task:" + CheckLoginTask.class.getSimpleName());
        CheckLoginRequest request = new CheckLoginRequest();
        BaseEntity entity = new BaseEntity(new CheckLoginCallback(this), request, LoginStatusResult.class, null);
        HttpManager.doScene(entity);
        // done is called right after doScene returns, whatever the outcome of the request.
        if (callback != null) {
            callback.done();
        }
    }
}
