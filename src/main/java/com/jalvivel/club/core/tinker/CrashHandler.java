/*
 * Installed as the default uncaught-exception handler to remove a patch that keeps crashing the
 * app. On each crash it counts crashes close to startup, then handles crashes traced to Xposed,
 * and finally passes the crash to the handler that was the default before it. Both checks use the
 * Tinker ApplicationLike from TinkerManager and do nothing when it or its Application is missing.
 */
package com.jalvivel.club.core.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CacheCleaner;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured at construction, so this object must be built before it becomes the default
        // handler, or it would forward to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private boolean tryCleanPatchOnCrash() {
        TinkerManager.getInstance();


        ApplicationLike tinkerLike = TinkerManager.getTinkerApplicationLike();

        if (tinkerLike == null || tinkerLike.getApplication() == null) {
            return false;
        }
        // Only crashes within 10 s of start count. The first early crash writes CrashTimes=1 and
        // LastCrashTime=now, and a second within a day stores 2. A third gives times=3, so the
        // patch is cleaned and caches cleared. CrashTimes is not written then and stays 2, so
        // further early crashes that day clean again.
        if (SystemClock.elapsedRealtime() - tinkerLike.getApplicationStartElapsedTime() < 10000) {
            SharedPreferences sp = tinkerLike.getApplication().getSharedPreferences(
                    "tinker_share_config", Context.MODE_MULTI_PROCESS);
            int times = sp.getInt("CrashTimes", 0) + 1;
            long lastCrashTime = sp.getLong("LastCrashTime", 0);
            long now = System.currentTimeMillis();
            if (now - lastCrashTime < DateUtils.DAY_IN_MILLIS) {
                if (times >= 3) {

                    if (isPatchValid(tinkerLike)) {
                        TinkerApplicationHelper.cleanPatch(tinkerLike);
                    }
                    CacheCleaner.clearAll(BaseApp.getInstance().getApplicationContext(), new String[]{});

                } else {
                    sp.edit().putInt("CrashTimes", times).commit();
                }
            } else {
                sp.edit().putInt("CrashTimes", 1).putLong("LastCrashTime", now).commit();
            }

            // Every early crash also starts AppGuardService to fetch a patch.
            AppGuardService.start(tinkerLike.getApplication());
            return true;
        }
        return false;
    }

    private void handleXposedCrash(Throwable ex) {
        if (!isXposedCrash(ex)) {
            return;
        }
        TinkerManager.getInstance();
        ApplicationLike tinkerLike = TinkerManager.getTinkerApplicationLike();

        if (tinkerLike == null || tinkerLike.getApplication() == null) {
            return;
        }

        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerLike)) {
            return;
        }

        // The crash must also be an IllegalAccessError with this message; then other processes are
        // killed, the patch removed and Tinker disabled through its shared preferences.
        boolean haveXposed = ex instanceof IllegalAccessError && ex.getMessage().contains("Class ref in pre-verified class resolved to unexpected implementation");
        if (haveXposed) {
            TinkerLog.e("Tinker.SampleUncaughtExHandler", "have xposed: just clean tinker");
            ShareTinkerInternals.killAllOtherProcess(tinkerLike.getApplication());
            TinkerApplicationHelper.cleanPatch(tinkerLike);
            ShareTinkerInternals.setTinkerDisableWithSharedPreferences(tinkerLike.getApplication());
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e("Tinker.SampleUncaughtExHandler", "uncaughtException:" + ex.getMessage());
        tryCleanPatchOnCrash();
        //xposed
        handleXposedCrash(ex);

        // Always forwarded, so the usual crash handling still follows the patch checks.
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * Valid only when Tinker loaded the patch and reports a non-empty current version.
     */
    private boolean isPatchValid(ApplicationLike tinkerLike) {
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerLike)) {
            return false;
        }
        if (ShareTinkerInternals.isNullOrNil(TinkerApplicationHelper.getCurrentVersion(tinkerLike))) {
            return false;
        }
        return true;
    }

    /**
     * 检查堆栈中是否出现 Xposed 框架
     */
    public static boolean isXposedCrash(Throwable ex) {
        for (StackTraceElement ele : ex.getStackTrace()) {
            String className = ele.getClassName();
            if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                return true;
            }
        }
        return false;
    }
}
