package com.jalvivel.club.common.tools;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.module.pay.PayCallback;
import com.module.pay.PayManager;

import java.util.Timer;

public class BackPressExitHelper {
    /**
     * Whether back has been pressed once and a second press within 2 seconds
     * exits the app.
     */
    static boolean exitPending = false;

    public static void exitApp() {

        // Payment is cancelled only on a top activity that is still alive. All activities are then
        // finished.
        Activity activity = ActivityStack.getTop();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            PayManager.getInstance().cancelPay(activity, (PayCallback) null);
        }
        // The process exit is posted 300 ms later, so the finishing activities get a chance to run
        // first.
        ActivityStack.finishAll();

        // 延迟300毫秒退出进程
        MainThreadUtils.runOnMainThreadDelayed(new ExitRunnable(), 300);


    }


    public static void handleBackPress() {
        // The first press arms the flag and shows a hint. A second press before ResetExitFlagTask
        // clears it exits the app.
        if (!exitPending) {
            exitPending = true;

            showToast2(BaseApp.getInstance().getString(R.string.press_again_to_exit));

            //start a new task delay 2000 milliseconds to reset the exitPending
            new Timer().schedule(new ResetExitFlagTask(), 2000);
        } else {
            exitApp();
        }
    }


    /**
     * show simple toast
     */
    public static void showToast2(@NonNull String msg) {

        // ToastUtils.showToast drops empty text.
        ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(),msg, Toast.LENGTH_SHORT);

    }

    /**
     * show simple toast
     */
    public static void showToast(String msg) {

        ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(),msg, Toast.LENGTH_SHORT);

    }


}
