/*
 * Launch task that decides whether to ask the user to turn on notifications. execute finishes at
 * once when the user is not logged in, when notifications are already enabled, or when the
 * "home_card" router config does not set is_open_notification to 1. Otherwise it hands the prompt
 * to NotificationUtils.hintPermission with a GuideCancelListener that calls back into notifyDone.
 * loadRouterConfig fills notificationOpen and limitDays, which execute reads right after calling
 * it.
 */
package com.jalvivel.club.launch.task2;

import com.jalvivel.club.launch.task.LaunchTask;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.push.comm.NotificationUtils;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;

import org.json.JSONObject;

public class NotificationLaunchTask extends LaunchTask {

    private boolean notificationOpen = false;
    /**
     * Default day limit passed to hintPermission; a notification_limit_days key in the router
     * config replaces it, and a missing key keeps 20.
     */
    private int limitDays = 20;
    private TaskCallback callback;
    public NotificationLaunchTask(BaseHomeActivity activity, int secondDelayTime) {
        super(activity, secondDelayTime);
    }

    /**
     * Package-private so GuideCancelListener can reach it; a no-op until execute has stored a
     * callback.
     */
    final void notifyDone() {
        if (callback != null) {
            callback.done();
        }
    }


    private void loadRouterConfig() {
        RouterItem routerItem = AppRouterManager.getRouterItemByKey("home_card");
        if (routerItem == null || routerItem.mArguments == null) {
            return;
        }
        try {
            JSONObject jsonConfig = new JSONObject(routerItem.mArguments);
            // optInt yields 0 for a missing key, so a config without the flag leaves the prompt
            // off.
            notificationOpen = jsonConfig.optInt("is_open_notification") == 1;
            limitDays = jsonConfig.optInt("notification_limit_days", limitDays);
            LogUtils.i("LaunchTask", "isOpen=" + notificationOpen + ";limitDays=" + limitDays);

        } catch (Exception e) {
            // A malformed arguments string lands here, leaving notificationOpen false on a fresh
            // task, so execute then ends without prompting.
            ErrorReportHelper.reportThrowable(90001000, e, 0);
        }
    }

    @Override
    public void execute(TaskCallback callback) {
        this.callback = callback;
        if (!AccountManager.getInstance().isLoggedIn()) {
            notifyDone();
            return;
        }
        if (NotificationUtils.isNotificationEnabled(activity) == 1) {
            notifyDone();
            return;
        }
        loadRouterConfig();
        if (!notificationOpen) {
            notifyDone();
            return;
        }
        // Done is reported through GuideCancelListener: when the prompt is cancelled or sends the
        // user to the settings, or at once while the last prompt is newer than limitDays.
        NotificationUtils.hintPermission(activity, false, limitDays, new GuideCancelListener(this));
    }
}
