/*
 * Helpers to open the WeChat app and to copy the app's name to the clipboard. Both return at once
 * if the activity is null, destroyed or finishing.
 */
package com.jalvivel.club.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.ui.base.BaseActivity;

/*
 *@功能说明 跳转微信
 */
public class WxAppUtil {

    /**
     * Public and not final, so any caller can change the text that copyAppNameToClipboard puts on
     * the clipboard.
     */
    public static String appName = "exampleapp";

    /**
     * 去微信
     */
    public static void openWeChat(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            // Targets WeChat's launcher activity by explicit component. If it is not installed,
            // startActivity throws ActivityNotFoundException.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The missing-app toast is shown only for a BaseActivity. Other activities fail
            // silently.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).toastLong("检查到您手机没有安装微信，请安装后使用该功能");
            }
        }
    }

    public static void copyAppNameToClipboard(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        try {
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label and holds appName as plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, appName));
        } catch (Exception err) {
            // Any clipboard failure is reported under a fixed code and not passed to the caller.
            ErrorReportHelper.reportThrowable(90004000, err, 0);
        }
    }
}
