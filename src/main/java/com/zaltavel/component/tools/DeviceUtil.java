package com.zaltavel.component.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zaltavel.component.baseinterface.finger.SafeFinger;
import com.zaltavel.component.baseinterface.log.SafeLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {
    /**
     * Safe get android id
     * string
     *
     * @return the string */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Never returns null: a missing value or any Throwable gives "", and whitespace is
        // trimmed.
        String result = "";
        try {
            String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            result = (value == null ? "" : value.trim());
        } catch (Throwable ignored) {
            //ignored
        }
        return result;
    }

    /**
     * 获取手机的build serial号*
     *
     * @return the build serial, or an empty string
     */
    @SuppressLint({"unchecked", "HardwareIds"})
    public static String getBuildSerial(Context context) {
        String serial = null;
        // From Q on, the serial is always "". From O through P it needs READ_PHONE_STATE (0 is
        // PERMISSION_GRANTED) and is read through reflection; earlier releases read the static
        // field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 0) {
                        Class<?> buildClz = Class.forName("android.os.Build");
                        if (buildClz != null) {
                            Method method = buildClz.getMethod("getSerial");
                            if (method != null) {
                                serial = (String) method.invoke(null, new Object[0]);
                            }
                        }
                    }
                } catch (Throwable ignore) {

                }
            } else {
                serial = android.os.Build.SERIAL;
            }
        }

        if (serial == null) {
            return "";
        } else {
            return serial;
        }
    }

    /**
     * Gets curr process name *
     *
     * @param context the context
     * @return the curr process name
     */
    public static String getCurrProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = DeviceUtil.getProcessName(context, pid);
        return processName;
    }

    /**
     * Gets device id. *
     *
     * @param context the context
     * @return the device id
     * @Description:
     * <p>优先级:机器码>Settings.Secure.ANDROID_ID>手机IMEI>SIM卡序列号>用户标识>Build序列号
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        // 直接判断空
        if (null == context) return null;
        try {
            String machineCode = SafeFinger.getMachineCode();
            if (!TextUtils.isEmpty(machineCode)) {
                return machineCode;
            }

            // 机器码为空时用ANDROID_ID代替
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = (id == null ? null : id.trim());
            // The Android id is rejected when it is empty, equals the fixed fallback value, or is
            // all zeros. Then the telephony ids are tried in order, with the build serial last.
            if (id == null || TextUtils.isEmpty(id.trim())
                    || "9774d56d682e549c".equals(id) || TextUtils.isEmpty(id.replaceAll("0", ""))) {
                TelephonyManager manager = getTelephonyManager(context);
                if (manager != null) {
                    // From Q on, the hardware device id is skipped and the SIM serial is tried
                    // next.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        id = null;
                    } else {
                        id = manager.getDeviceId();
                    }
                    if (TextUtils.isEmpty(id)) id = manager.getSimSerialNumber();
                    if (TextUtils.isEmpty(id)) id = manager.getSubscriberId();
                }
                if (TextUtils.isEmpty(id)) id = DeviceUtil.getBuildSerial(context);
            }
            // Only a null id maps to the fixed value. An empty serial from getBuildSerial is
            // returned as "".
            return id == null ? "9774d56d682e549c" : id.trim();
        } catch (Exception e) {
            // Any exception is reported and gives null, like a null context.
            Util.uploadException(e);
        }
        return null;
    }

    /**
     * 获取手机的imei码 *
     *
     * @param context the context
     * @return the imei
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return null;
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            // A missing device id is returned as null, like the other fallbacks here.
            return manager.getDeviceId();
        }
        return null;
    }

    /**
     * Gets install pack intent.
     *
     * @param path the path
     * @return the install pack intent
     */
    public static Intent getInstallPackIntent(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets installPack start this from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file uri may not leave the app; the installer reads the file through
            // the app's FileProvider instead.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    context.getPackageName() + CameraPhotoUtils.IXLELOR_FILE_PROVIDER, new File(path)),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Gets language.
     *
     * @param context the context
     * @return the language
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * 获取本手机号码 *
     *
     * @param context the context
     * @return the phone num
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneNum(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            return manager.getLine1Number();
        }
        // Unlike the other telephony getters, the fallback here is "" rather than null.
        return "";
    }

    /**
     * 获取手机制式 *
     *
     * @param context the context
     * @return the phone type
     */
    public static String getPhoneType(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            return "" + manager.getPhoneType();
        }
        return null;
    }

    /**
     * Gets process name
     *
     * @param context the context
     * @param pid     the pid
     * @return the process name
     */
    public static String getProcessName(Context context, int pid) {
        // A null context or pid 0 gives null without querying the system.
        if (context == null || pid == 0) return null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.size() == 0) return null;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        // Returns the first entry with a matching pid, or null when the pid is not listed.
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (next.pid == pid) {
                String processName = next.processName;
                return processName;
            }
        }
        return null;
    }

    /**
     * Gets screen size.
     *
     * @param context the context
     * @return the screen size. int [ ]
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // The order is {width, height} in pixels, taken from the default display.
        return new int[]{width, height};
    }

    /**
     * 获取SIM卡的信息，运营商代号 *
     *
     * @param context the context
     * @return the sim operator
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            return "" + manager.getSimOperator();
        }
        return null;
    }

    /**
     * 获取SIM卡的唯一标识，sim卡的序列号 *
     *
     * @param context the context
     * @return the sim serial number
     */
    @SuppressLint({
            "HardwareIds"
    })
    public static String getSimSerialNumber(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            return "" + manager.getSimSerialNumber();
        }
        return null;
    }

    /**
     * 获得SIM卡国际标识 请求权限
     *
     * @param context the context
     * @return the subscriber id
     */
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        if (null != manager) {
            return "" + manager.getSubscriberId();
        }
        return null;
    }

    /**
     * Gets telephony manager.
     *
     * @param context the context
     * @return the telephony manager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        // Without READ_PHONE_STATE this returns null, so every telephony getter here falls back to
        // its own default.
        boolean isPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (isPermission) {
            TelephonyManager mTelManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return mTelManager;
        }
        return null;
    }

    /**
     * Install pack.
     *
     * @param path    the path
     * @param context the context
     */
    public static void installPack(String path, Context context) {
        context.startActivity(getInstallPackIntent(path, context));
    }

    /**
     * Spawns "ls -l" and reads the first output line. Index 3 is the owner execute position of the
     * mode string, where 'x' or 's' (setuid) means the owner can run it. A missing file or short
     * output gives false.
     */
    private static boolean isExecutable(String path) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l " + path);
            // read the output of ls
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lsLine = in.readLine();
            if (lsLine != null && lsLine.length() >= 4) {
                char flag = lsLine.charAt(3);
                if (flag == 's' || flag == 'x') return true;
            }
        } catch (IOException e) {
            SafeLog.e("", "", e);
        } finally {
            // Kills the child process on every path, including early return and IOException.
            if (p != null) p.destroy();
        }
        return false;
    }

    /**
     * Check to see if the device is root system.
     *
     * @return the boolean
     */
    public static boolean isRootSystem() {
        boolean isRoot = false;
        String buildTags = android.os.Build.TAGS;
        boolean buildTagNotOk = buildTags != null && buildTags.contains("test-keys");
        boolean superuserExist = false;
        try {
            superuserExist = new File("/system/app/Superuser.apk").exists();
        } catch (Throwable ignored) {
            //ignored
        }
        // 有一项判断通过即判为 root，但仍然不能完全保证准确性
        isRoot = isRootSystemMethodThree();
        // Any one signal marks the device as rooted. The file-based check above runs even when the
        // build tag already matched.
        if (buildTagNotOk || superuserExist || isRoot) isRoot = true;
        return isRoot;
    }

    /**
     * 通过是否有相应文件*
     *
     * @return whether an executable su exists
     */
    public static boolean isRootSystemMethodThree() {
        // A path counts only when the su file both exists and shows the owner execute bit.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (int i = 0; i < paths.length; i++) {
            String location = paths[i] + "su";
            File fileSu = new File(location);
            if (fileSu.exists() && isExecutable(location)) return true;
        }
        return false;
    }
}
