/*
 * Runs at start-up to request fine location when it is neither granted nor recorded as refused,
 * and otherwise ends straight away. While a request is open the task stays unfinished.
 * grantPermissionAndFinish records a refusal if the permission is still missing, then goes through
 * finishLaunch, which signals the stored callback, reshows the root view and runs the home
 * activity's checkForUpdate. The casts assume activity is a HomeActivity.
 */
package com.jalvivel.club.launch.splash;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.startup.StartupTaskQueue;
import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 申请授权启动任务
 */
public class PermissionLaunchTask extends LaunchTask {

    /**
     * Set by execute; until then it is null, which makes notifyCallback a no-op.
     */
    TaskCallback callback;

    public PermissionLaunchTask(BaseHomeActivity activity, int status) {
        super(activity, status);
    }

    private void requestPermissions() {
        List<String> permission = new ArrayList<>();
        // A stored earlier refusal suppresses the request on every later run. Fine location is the
        // only permission ever requested.
        if (!AppPreferences.getInstance().isRefuseLocationPermission()
                && !PermissionUtils.hasLocationPermission()) {
            permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!Util.isEmpty(permission)) {
            // The cast requires activity to be a HomeActivity, or it throws ClassCastException.
            // With tab animation on, the root view is hidden while the system dialog is open, and
            // finishTask shows it again.
            if (((HomeActivity)activity).tabAnimEnabled) {
                activity.getRootView().setVisibility(View.GONE);
            }

            String[] strPermission = permission.toArray(new String[0]);
            // The Android framework reports the answer with request code 617. The task stays open
            // until finishLaunch or grantPermissionAndFinish runs.
            ActivityCompat.requestPermissions(activity, strPermission, 617);

        } else {
            // With nothing to ask, the task ends at once. Here checkForUpdate runs only when tab
            // animation is on, whereas finishLaunch always runs it.
            if (((HomeActivity)activity).tabAnimEnabled) {
                initHomeTabs();
            }
            notifyCallback();
            finishTask(true);
        }
    }

    private void initHomeTabs() {
        ((HomeActivity)activity).checkForUpdate();
    }

    /**
     * 首页启动时，依次从启动任务列表中获取任务进行执行
     * @param callback  任务结束后的回调
     */
    @Override
    public void execute(TaskCallback callback) {
        this.callback = callback;

        requestPermissions();
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.done();
        }
    }

    /**
     * Still lacking the permission is treated as a refusal and persisted, so requestPermissions
     * skips the request on later runs.
     */
    public void grantPermissionAndFinish() {
        if (!PermissionUtils.hasLocationPermission()) {
            AppPreferences.getInstance().setRefuseLocationPermission(true);
        }

        finishLaunch();
    }

    /**
     * 完成任务
     */
    public void finishLaunch() {
        // The callback fires and the root view is reshown before checkForUpdate runs.
        notifyCallback();
        finishTask(true);
        initHomeTabs();

    }

    /**
     * Besides reshowing the root view, this signals the callback of whichever PermissionLaunchTask
     * heads the activity's task queue.
     */
    private void finishTask(boolean done) {
        if (done && activity.getRootView() != null) {
            activity.getRootView().setVisibility(View.VISIBLE);
        }
        if (done) {
            StartupTaskQueue startupTaskQueue = activity.getTabController();
            // A null queue is only logged; the root view has already been made visible above.
            if (startupTaskQueue == null) {
                LogUtils.i("task null", "----appLaunchInit is null");
            } else {
                LinkedList<LaunchTask> tasks = startupTaskQueue.tasks;
                if (!Util.isEmpty(tasks) && tasks.getFirst() instanceof PermissionLaunchTask) {
                    PermissionLaunchTask task = (PermissionLaunchTask)tasks.getFirst();
                    task.notifyCallback();
                }
            }
        }

    }

}
