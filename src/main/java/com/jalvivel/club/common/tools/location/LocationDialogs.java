/*
 * Shows a prompt asking the user to turn on location, checks whether the GPS provider is on, and
 * opens the system location settings. The prompt's two buttons use DenyLocationListener and
 * EnableLocationListener, and both call logPromptEvent to report the user's choice before the
 * dialog closes.
 */
package com.jalvivel.club.common.tools.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;

import java.util.HashMap;
import java.util.Map;

public class LocationDialogs {

    /**
     * 显示开启GPS模块Dialog
     *
     * @param context context of Activity
     */
    public static void showEnableDialog(Activity context) {
        // Returns early for a null, finishing or destroyed activity, because a dialog cannot be
        // shown on an activity that is going away.
        if (context == null || (context.isFinishing() | context.isDestroyed())) {
            return;
        }

        CustomLKAlertDialog.Builder dialogBuilder = new CustomLKAlertDialog.Builder(context);
        dialogBuilder.setMessage("无法跟身边的朋友一起摇星？\n打开GPS“高准确度”模式，或连接同一个WIFI试试吧");
        dialogBuilder.setNegativeButton("暂不开启", new DenyLocationListener(context));
        dialogBuilder.setPositiveButton("去开启", new EnableLocationListener(context));
        dialogBuilder.create().show();
    }

    /**
     * Returns false for a null context or when the system gives no LocationManager; otherwise it
     * returns whether the GPS provider is enabled.
     */
    public static boolean isGpsEnabled(Context context) {
        if (context == null) {
            return false;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Open location settings
     *
     * @param context context of Activity
     */
    public static void openLocationSettings(Activity context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        // Opens the system location source settings screen from the given activity.
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Reports one click event under "Shake" with the page class name, "yes" or "no", and the
     * current uid; the activity must not be null, since its name and application context are read
     * directly.
     */
    static void logPromptEvent(Activity activity, boolean isOpen) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageName", activity.getLocalClassName());
        map.put("isToOpen", isOpen ? "yes" : "no");
        map.put("uid", AccountManager.getInstance().currentUid());
        StatisticEventBean eventBean = new StatisticEventBean();
        eventBean.setEventId("5CF18B3E-C0D6-471F-BC2F-FF5DD6B52128");
        eventBean.setAttributes(map);
        EventTracker.reportClick(activity.getApplicationContext(),"Shake",eventBean, true, true);
    }
}
