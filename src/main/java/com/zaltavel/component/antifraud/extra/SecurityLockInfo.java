/*
 * Reports whether the device has a secure lock screen. From API 16 it asks KeyguardManager and
 * returns that answer directly. On older releases it calls the hidden LockPatternUtils.isSecure by
 * reflection. If that fails, it falls back to the system setting that flags a lock pattern as
 * enabled, and errors there are reported and yield false.
 */
package com.zaltavel.component.antifraud.extra;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SecurityLockInfo {

    /**
     * 获取手机是否设置密码锁
     *
     * @param context Context
     * @return true 有锁, false 无锁
     */
    @SuppressLint({"ObsoleteSdkInt", "PrivateApi"})
    public static boolean isPhoneHasLock(Context context) {
        boolean haslock = false;
        try {
            // On API 16 and above the method returns here with whatever the keyguard reports, so
            // the reflection path is reached only on older releases.
            if (Build.VERSION.SDK_INT >= 16) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (km != null) {
                    haslock = km.isKeyguardSecure();
                }
                return haslock;
            }
        } catch (Exception e) {
            AntiExtraUtil.uploadException(e);
            return haslock;
        }
        //反射获取结果
        try {
            Class<?> lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");

            Constructor<?> constructor = lockPatternUtilsCls.getConstructor(Context.class);
            constructor.setAccessible(true);
            Object lockPatternUtils = constructor.newInstance(context);

            Method method = lockPatternUtilsCls.getMethod("isSecure", int.class);
            method.setAccessible(true);
            // The calling process's uid is passed as the int argument of isSecure, and the boxed
            // result is unboxed as the answer.
            return (Boolean) method.invoke(lockPatternUtils, android.os.Process.myUid());

        } catch (Exception e) {
            try {
                // Last resort: a setting value of 1 means a pattern is enabled, and any other
                // value, including the default 0 when unset, means no lock. Only pattern locks are
                // seen this way.
                int mLockPatternEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, 0);
                if (mLockPatternEnabled == 1) {
                    haslock = true;
                } else {
                    haslock = false;
                }
            } catch (Exception ex) {
                AntiExtraUtil.uploadException(ex);
            }
        }
        return haslock;
    }


}
