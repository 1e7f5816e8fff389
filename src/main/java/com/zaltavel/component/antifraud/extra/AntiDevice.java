/*
 * Reads device identifiers, telephony values, the current process name, screen size and root
 * indicators for the anti-fraud component. getDeviceId takes the first value it can get: a
 * non-empty DeviceFingerManager.getMacCode result, then a DeviceIdLogic installed through
 * setDeviceIdLogic, then the fallback chain in getDeviceIdInternal (ANDROID_ID, IMEI, SIM serial,
 * IMSI, build serial). Every TelephonyManager read here goes through getTelephonyManager, which
 * yields null without READ_PHONE_STATE, so those getters then return null or a default instead of
 * throwing. getIMEI keeps the IBaseMap "imei" entry and AntiConfig in step by copying a value
 * found in one store into the other.
 */
package com.zaltavel.component.antifraud.extra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zaltavel.component.antifraud.core.AntiConfig;
import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.antifraud.finger.DeviceIdLogic;
import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.baseinterface.log.SafeLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class AntiDevice {
    //拿到的 ANDROID_ID 如果是这个值，就视为无效 id
    public final static String INVALID_ANDROID_ID = "9774d56d682e549c";
    /**
     * Custom id source shared by all callers; getDeviceId uses it only after
     * DeviceFingerManager.getMacCode returns empty, and it replaces getDeviceIdInternal entirely
     * while set.
     */
    private static DeviceIdLogic sDeviceIdLogic;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // 返回 ANDROID_ID，获取失败时返回空串
        String androidId = "";
        try {
            // A null id or any Throwable leaves the result "", and unlike getDeviceIdInternal this
            // method does not reject INVALID_ANDROID_ID or all-zero ids.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 去除首尾空格
            if (id != null) {
                androidId = id.trim();
            }
        } catch (Throwable ignore) {
        }
        return androidId;
    }

    @SuppressLint({"unchecked", "HardwareIds"})
    public static String getBuildSerial(Context context) {
        // By API level: below 26 reads the Build.SERIAL field, 26 to 28 calls Build.getSerial by
        // reflection only when READ_PHONE_STATE is granted, and 29 or above reads nothing; null is
        // turned into "" at the end, so callers never get null.
        String serial = null;
        // Android 10 及以上不再读取，返回空
        if (Build.VERSION.SDK_INT < 29) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // Any failure in the reflective lookup or call, including a wrapped
                        // permission error, is swallowed and leaves serial null, which becomes "".
                        Class c = Class.forName("android.os.Build");
                        if (c != null) {
                            Method method = c.getMethod("getSerial");
                            if (method != null) {
                                //getSerial() 没有参数
                                serial = (String) method.invoke(null, new Object[]{});
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            } else {
                serial = Build.SERIAL;
            }
        }
        if (serial == null) {
            serial = "";
        }
        return serial;
    }

    public static String getCurrProcessName(Context context) {
        // Returns null when the current pid is not in the running-process list that getProcessName
        // scans.
        return getProcessName(context, android.os.Process.myPid());
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        // A non-empty getMacCode value wins even when a custom DeviceIdLogic has been set.
        String imei = DeviceFingerManager.getMacCode();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (sDeviceIdLogic != null) {
            return sDeviceIdLogic.getDeviceId();
        }
        return getDeviceIdInternal(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdInternal(Context context) {
        // A null context returns "" before any lookup, so the INVALID_ANDROID_ID default below is
        // never used for it.
        if (context == null) {
            return "";
        }
        String deviceId = null;
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = deviceId.trim();
            }
            // ANDROID_ID is rejected when empty, equal to INVALID_ANDROID_ID, or made only of
            // zeros: "0000000000000000" becomes "" after replaceAll and falls back; the first
            // non-empty of IMEI, SIM serial and IMSI is returned.
            if (TextUtils.isEmpty(deviceId)
                    || INVALID_ANDROID_ID.equals(deviceId)
                    || TextUtils.isEmpty(deviceId.replaceAll("0", ""))) {
                String imei = getIMEI(context);
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
                TelephonyManager telMgr = getTelephonyManager(context);
                if (null != telMgr) {
                    String simSerialNumber = telMgr.getSimSerialNumber();
                    if (!TextUtils.isEmpty(simSerialNumber)) {
                        return simSerialNumber;
                    }
                    String imsi = telMgr.getSubscriberId();
                    if (!TextUtils.isEmpty(imsi)) {
                        return imsi;
                    }
                }
                // 返回串号
                deviceId = getBuildSerial(context);
            }
            // Example: a rejected ANDROID_ID with no IMEI, SIM serial, IMSI or serial yields
            // "9774d56d682e549c"; only the exception path returns "".
            return TextUtils.isEmpty(deviceId) ? INVALID_ANDROID_ID : deviceId.trim();
        } catch (Exception e) {
            // Exceptions such as a telephony permission error are reported and end in ""; Errors
            // are not caught here.
            AntiExtraUtil.uploadException(e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        // Lookup order is IBaseMap, then AntiConfig, then TelephonyManager.getDeviceId below API
        // 29; each hit is written to the other store, so both hold the same value afterwards.
        String imei = IBaseMap.getString("imei", null);
        if (!TextUtils.isEmpty(imei)) {
            AntiConfig.getInstance().setIMEI(imei);
            return imei;
        }
        String imeiC = AntiConfig.getInstance().getIMEI();
        if (!TextUtils.isEmpty(imeiC)) {
            IBaseMap.put("imei", imeiC);
            return imeiC;
        }

        // Android 10 及以上不再读取
        if (Build.VERSION.SDK_INT < 29) {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager != null) {
                imeiC = telephonyManager.getDeviceId();
            }
        }
        if (!TextUtils.isEmpty(imeiC)) {
            IBaseMap.put("imei", imeiC);
            AntiConfig.getInstance().setIMEI(imeiC);
        }
        return imeiC;
    }

    public static String getLanguage(Context context) {
        // Reads the deprecated Configuration.locale and returns its language code such as "en"; a
        // null context throws.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @SuppressLint("HardwareIds")
    public static String getPhoneNum(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        String phone = "";
        if (telephonyManager != null) {
            // getLine1Number may itself return null, so the "" default only covers a missing
            // TelephonyManager.
            phone = telephonyManager.getLine1Number();
        }
        return phone;
    }

    /**
     * 获取手机类型
     *
     * @return 手机类型的字符串，1代表 GSM 手机 2代表 CDMA 手机
     */
    public static String getPhoneType(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null == manager) {
            return null;
        }
        // Turns the int constant into a decimal string, e.g. 1 becomes "1"; null means no
        // permission.
        return manager.getPhoneType() + "";
    }

    /**
     * Get the name of process for the given pid.
     *
     * @param pid the process id
     * @return the process name
     */
    public static String getProcessName(Context context, int pid) {
        // pid 0 is treated as no process; otherwise a linear scan returns the first entry whose
        // pid matches.
        if (context == null || pid == 0) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.size() == 0) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == pid) {
                return proInfo.processName;
            }
        }
        return null;
    }

    public static int[] getScreenSize(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics on the default display gives the size in pixels for the current orientation
        // as {width, height}; a null WindowManager throws.
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * SIM卡运营商
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null == manager) {
            return null;
        }
        return manager.getSimOperator();
    }

    @SuppressLint("HardwareIds")
    public static String getSimSerialNumber(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null == manager) {
            return null;
        }
        return manager.getSimSerialNumber();
    }

    /**
     * 获取 IMSI 号
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null == manager) {
            return null;
        }
        return manager.getSubscriberId();
    }

    /**
     * 获取设备管理器
     *
     * @return TelephonyManager, 若没有 READ_PHONE_STATE 权限则返回 null
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // Permission is checked on every call, so a grant given later takes effect without
        // restarting.
        boolean permOk = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (permOk) {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return null;
    }

    /**
     * Runs "ls -l path" and checks index 3 of the first output line, the owner-execute slot of a
     * mode string such as "-rwsr-xr-x"; 's' or 'x' means executable, and missing output, a line
     * shorter than 4 chars or an IOException give false.
     */
    private static boolean isExecutable(final String path) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            String lsLine = new BufferedReader(new InputStreamReader(
                    process.getInputStream())).readLine();
            if ((lsLine == null) || (lsLine.length() < 4)) {
                return false;
            }
            char c = lsLine.charAt(3);
            if (c == 's' || c == 'x') {
                return true;
            }
            return false;
        } catch (IOException e) {
            SafeLog.e("", "", e);
        } finally {
            if (process != null) {
                // The child process is destroyed on every path, including early returns.
                process.destroy();
            }
        }
        return false;
    }

    public static boolean isRootSystem() {
        // rootSystem starts true and is cleared only when none of the checks set isRoot, so the
        // result equals isRoot.
        boolean rootSystem = true;
        boolean isRoot = false;
        String buildTags = Build.TAGS;
        // Any of three signs marks the system as rooted: "test-keys" in Build.TAGS,
        // /system/app/Superuser.apk existing, or an executable su found by
        // isRootSystemMethodThree.
        if (buildTags != null && buildTags.contains("test-keys")) {
            isRoot = true;
        }
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                isRoot = true;
            }
        } catch (Throwable e) {
            //ignore
        }
        if (isRootSystemMethodThree()) {
            isRoot = true;
        }
        if (!isRoot) {
            rootSystem = false;
        }
        return rootSystem;
    }

    private static boolean isRootSystemMethodThree() {
        String[] paths = {"/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (int i = 0; i < paths.length; i++) {
            // Each directory plus "su" is checked in order and the first one that exists and
            // passes isExecutable returns true.
            File suFile = new File(paths[i] + "su");
            if (suFile.exists() && isExecutable(paths[i] + "su"))
                return true;
        }
        return false;
    }

    /**
     * 设置自定义的设备 id 获取逻辑
     */
    public static void setDeviceIdLogic(DeviceIdLogic logic) {
        // Passing null restores the getDeviceIdInternal fallback.
        sDeviceIdLogic = logic;
    }
}
