/*
 * Turns on WebView debug mode after a burst of taps. triggerDebugMode counts taps in tapCount and
 * schedules a ResetTapCountTask one second after each counted tap. Once three taps are counted,
 * the next tap either shows a toast that debug is already on, or shows a confirmation dialog whose
 * positive button is an EnableDebugClickListener. setDebugEnabled writes one flag to both
 * JsApiCore and WebViewConfig.DEBUG.
 */
package com.jalvivel.club.feature.debug;

import android.app.Activity;
import android.view.Gravity;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.BackPressExitHelper;
import com.jalvivel.club.common.tools.ChannelUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.webview.WebViewConfig;

public class DebugHelper {

    /**
     * Taps counted since the last reset; ResetTapCountTask sets it back to zero.
     */
    static int tapCount;

    /**
     * 是否为开发环境
     */
    public static boolean isDevEnv() {
        return "dev".equalsIgnoreCase(ChannelUtils.getChannelInfo(BaseApp.getInstance().getApplicationContext()).channelName);
    }

    /**
     * 是否为开发环境
     */
    public static boolean isDevBuild() {
        if (isDevEnv()) {
            return true;
        }
        return false;
    }

    /**
     * 获取版本号文案
     */
    public static String getVersionLabel() {
        return "V" + BaseApp.getVersionStr();
    }

    /**
     * 触发debug模式
     */
    public static void triggerDebugMode(BaseActivity activity) {
        if (activity == null || activity.isActivityDestroy()) {
            return;
        }
        // Example: taps one to three raise the count to 3, and the fourth tap reaches the else
        // branch. The reset scheduled by the first tap zeroes the count one second later, whatever
        // taps came after it, so all four taps must land within that second.
        if (tapCount < 3) {
            tapCount++;
            //给1000ms多点一下动作，进入debug模式的机会
            MainThreadUtils.runOnMainThreadDelayed(new ResetTapCountTask(), 1000L);
        } else {
            if (DebugDialog.isDebug()) {
                BackPressExitHelper.showToast("您已经打开了webview debug模式");
            } else {
                //触发开启debug模式
                showEnableDebugConfirm(activity, true);
            }
        }
    }

    /**
     * 显示开启Debug确认窗口
     */
    public static void showEnableDebugConfirm(Activity activity, boolean status) {
        // A false status only clears DebugDialog's flag and shows nothing.
        if (!status) {
            DebugDialog.setIsDebug(false);
            return;
        }
        new CustomLKAlertDialog.Builder(activity)
                .setTitle("您确定要开启Debug模式？")
                .setMessage("开启Debug须知如下：\n1、开启后可能会影响您的正常使用\n2、App重启后Debug模式将关闭，如需继续使用，请再次开启\n")
                .setMessageGravity(Gravity.LEFT)
                .setPositiveButton("确认开启", new EnableDebugClickListener(activity))
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * 启用或关闭debug模式
     */
    public static void setDebugEnabled(boolean status) {
        JsApiCore.getInstance().setDebug(status);
        WebViewConfig.DEBUG = status;
    }
}
