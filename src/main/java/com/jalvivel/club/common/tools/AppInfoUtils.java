/*
 * Reads facts about this app and other apps from PackageManager and ActivityManager: the display
 * label, the package name, the current process name and whether a package is installed. The label
 * is cached in a static field. The process-name lookup falls back to the package-name lookup when
 * no running process has this pid.
 */
package com.jalvivel.club.common.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class AppInfoUtils {

    /**
     * Empty means not yet loaded. It is set only after a successful label lookup, so a failed
     * lookup is tried again on the next call.
     */
    private static String cachedAppName = "";

    public static String getAppName(Context context) {

        if (!TextUtils.isEmpty(cachedAppName)) {

            return cachedAppName;
        }
        String mAppName = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo;
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // Any failure is swallowed and leaves "" as the result, including the cast of the
            // label to String.
            mAppName = (String) pm.getApplicationLabel(applicationInfo);
            cachedAppName = mAppName;
        } catch (Exception e) {
        }
        return mAppName;
    }

    /**
     * Returns null when the lookup throws.
     */
    public synchronized static String getCurrentPackageName(Context context) {

        String packageName = null;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }


    public static String getCurrentProcessName(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
        // Picks the entry whose pid matches this process, so a secondary process gets its own
        // process name instead of the package name.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : pids) {
            if (appProcessInfo.pid == Process.myPid()) {
                return appProcessInfo.processName;
            }
        }
        return getCurrentPackageName(ctx);
    }

    /**
     * 判断一个 应用 是否安装到本机
     * @param context
     * @param packageName 目标app的包名
     * @return  true:安装
     */
    public static boolean isPackageInstalled(Context context ,String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;

        try {
            // NameNotFoundException leaves packageInfo null, so an unknown package reports false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //本地是否安装了这个包 , true:安装 ;false:未安装
        return packageInfo != null;
    }

}
