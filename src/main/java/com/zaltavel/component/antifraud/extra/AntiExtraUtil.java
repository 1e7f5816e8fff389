/*
 * Static helpers used by the anti-fraud component to read app, device, SIM, network, media and
 * time data, plus wrappers for logging and error reporting. Methods without a Context parameter
 * take it from AntiSDK.getContext. App version, the installed-app list and the UUID are cached in
 * static fields after a successful read, so later calls return the same values for the life of the
 * process. Most readers swallow failures or send them to uploadException and return an empty or
 * default value instead of throwing.
 */
package com.zaltavel.component.antifraud.extra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.baseinterface.IBaseMap;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.tools.NetHelper;
import com.zaltavel.component.basereportlib.utils.BRLUtils;
import com.zaltavel.component.tools.PermissionCheckUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AntiExtraUtil {
    /**
     * Used only when IBaseMap has no "app_version"; stays null after a failed lookup, so the next
     * call retries.
     */
    private static String sAppVersion;

    /**
     * Filled on the first successful scan and never rebuilt while non-empty, so apps installed
     * later are not seen until the process restarts.
     */
    private static JSONArray sAppInfoList;

    //缓存当前的UUID
    private volatile static String sMyUUID;

    public static String getAppVersionName() {
        // Order: IBaseMap "app_version", then the cached value, then PackageManager; a failure
        // prints the stack trace and returns "" without caching.
        String verName = IBaseMap.getString("app_version", null);
        if (!TextUtils.isEmpty(verName)) {
            return verName;
        }
        if (!TextUtils.isEmpty(sAppVersion)) {
            return sAppVersion;
        }

        try {
            Context context = getContext();

            sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return sAppVersion;
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getBluetoothMacAddress() {
        String bluetoothMac = "";
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            /* if device does not support Bluetooth */
            if (mBluetoothAdapter == null) {
                //mac address is null
            } else {
                // getAddress is called only with the BLUETOOTH permission; a missing adapter or
                // any Throwable leaves "".
                boolean granted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    bluetoothMac = mBluetoothAdapter.getAddress();
                }
            }
        } catch (Throwable ignored) {
        }
        // Both an empty result and the fixed "02:00:00:00:00:00" value go to the reflective
        // fallback.
        if (TextUtils.isEmpty(bluetoothMac) || "02:00:00:00:00:00".equals(bluetoothMac)) {
            return getBluetoothMacInvoke();
        }
        return bluetoothMac;
    }

    private static String getBluetoothMacInvoke() {
        String bluetoothMac = "";
        try {
            BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bAdapter != null) {
                // Reads the adapter's private mService field and calls its getAddress by
                // reflection; if that gives nothing, the "bluetooth_address" secure setting is
                // tried, and null is mapped to "".
                Field mServiceField = BluetoothAdapter.class.getDeclaredField("mService");
                mServiceField.setAccessible(true);
                Object mService = mServiceField.get(bAdapter);
                if (mService != null) {
                    Method method = mService.getClass().getDeclaredMethod("getAddress");
                    method.setAccessible(true);
                    bluetoothMac = (String) method.invoke(mService);
                }
            }
        } catch (Throwable ignore) {
        }
        if (TextUtils.isEmpty(bluetoothMac)) {
            try {
                bluetoothMac = Settings.Secure.getString(getContext().getContentResolver(), "bluetooth_address");
            } catch (Throwable ignore) {
            }
        }
        return bluetoothMac != null ? bluetoothMac : "";
    }

    private static Context getContext() {
        return AntiSDK.getContext();
    }

    public static String getFormatDate(long time) {
        // Pattern gives year-month-day and 24-hour time in the default time zone; a new formatter
        // is built per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    @SuppressLint("all")
    public static String getICCID() {
        // Uses NetHelper's TelephonyManager rather than AntiDevice's; a null manager or serial
        // both give "".
        TelephonyManager manger = NetHelper.getTelephonyManager(AntiSDK.getContext());
        if (manger == null) {
            return "";
        }
        String simSerialNumber = manger.getSimSerialNumber();
        if (simSerialNumber == null) {
            simSerialNumber = "";
        }
        return simSerialNumber;
    }

    @SuppressLint("all")
    public static String getIMSI() {
        TelephonyManager manger = NetHelper.getTelephonyManager(AntiSDK.getContext());
        if (manger == null) {
            return "";
        }
        // A null IMSI is mapped to "", so callers never receive null.
        String subscriberId = manger.getSubscriberId();
        if (subscriberId == null) {
            subscriberId = "";
        }
        return subscriberId;
    }

    public static int getInstalledAppCount() {
        JSONArray apps = getInstalledAppJson();
        // The first call triggers the package scan in getInstalledAppJson.
        return (apps == null ? 0 : apps.length());
    }

    public synchronized static JSONArray getInstalledAppJson() {
        // A non-empty cache is returned as is; an empty one, left by a failed or empty scan,
        // causes a rescan on the next call. The returned array is the cached instance itself.
        if (sAppInfoList == null) {
            sAppInfoList = new JSONArray();
        }
        if (sAppInfoList.length() != 0) {
            return sAppInfoList;
        }
        PackageManager packageManager = getContext().getPackageManager();
        if (packageManager == null) {
            return sAppInfoList;
        }
        String appName;
        List<PackageInfo> packages = null;
        try {
            packages = packageManager.getInstalledPackages(0);
        } catch (Throwable ignore) {
        }
        if (packages == null || packages.size() <= 0) {
            return sAppInfoList;
        }
        for (PackageInfo info : packages) {
            if (info != null && info.applicationInfo != null) {
                // System-flagged packages are skipped; each remaining entry gets name, version,
                // package_name and install and update times in milliseconds, and an entry that
                // throws is reported and left out.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                try {
                    appName = info.applicationInfo.loadLabel(packageManager).toString();
                    JSONObject appJson = new JSONObject();
                    appJson.put("name", appName);
                    appJson.put("version", info.versionName);
                    appJson.put("package_name", info.packageName);
                    appJson.put("install_time", info.firstInstallTime);
                    appJson.put("update_time", info.lastUpdateTime);
                    sAppInfoList.put(appJson);

                } catch (Throwable e) {
                    uploadException(e);
                }
            }
        }
        return sAppInfoList;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getMobileIPAddress() {
        return BRLUtils.getMobileIPAddress(getContext());
    }

    /**
     * 获取设备 UUID，结果会缓存
     */
    @SuppressLint("all")
    public static String getMyUUID() {
        // Computed once and kept in a volatile field; two threads may both compute it on first
        // use.
        if (!TextUtils.isEmpty(sMyUUID)) {
            return sMyUUID;
        }
        Context context = getContext();
        String imei = "", simserial = "", androidid = "";
        try {
            // TelephonyManager is used directly with no permission check; a thrown error is
            // swallowed, and "" + null gives the string "null", so absent values still hash. On
            // API 29 or above imei stays "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                String dep = "";
                if (Build.VERSION.SDK_INT >= 29) {
                    dep = "";
                } else {
                    dep = dep + tm.getDeviceId();
                }
                imei = "" + dep;

                String smcard = tm.getSimSerialNumber();
                simserial = "" + smcard;
            }
        } catch (Throwable ignored) {

        }

        try {
            String aid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            androidid = "" + aid;
        } catch (Throwable e) {
            uploadException(e);
        }
        // High 64 bits are the ANDROID_ID hash widened to long; the low 64 bits combine the IMEI
        // hash shifted into the upper half with the SIM serial hash, e.g. imei "" (hash 0) leaves
        // just the SIM serial hash.
        UUID uuid = new UUID(androidid.hashCode(), ((long) imei.hashCode() << 32) | simserial.hashCode());
        sMyUUID = uuid.toString();
        return sMyUUID;
    }

    public static String getPhoneModel() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(brand)) {
            // Brand is prepended only when the model does not already contain it, ignoring case:
            // brand "Foo", model "Z9" gives "Foo Z9", while model "foo Z9" is returned unchanged.
            String lowerModel = model.toLowerCase();
            String lowerBrand = brand.toLowerCase();
            if (!lowerModel.contains(lowerBrand)) {
                return brand + " " + model;
            }
        }
        return model;
    }

    public static int getPhotoCount(Context context) {
        if (!PermissionCheckUtil.checkReadExternalStorage(context)) {
            return 0;
        }
        Cursor mCursor = null;
        int iCount = 0;
        try {
            // Counts rows of the image thumbnails table; no storage permission, a null cursor or
            // an exception (reported) gives 0.
            String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.DATA};
            ContentResolver cr = context.getContentResolver();
            mCursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (mCursor != null) {
                iCount = mCursor.getCount();
                mCursor.close();
            }
        } catch (Exception e) {
            AntiExtraUtil.uploadException(e);
        }
        return iCount;
    }


    public static long getProofreadCurrentTimeMillis() {
        // A server time below the fixed threshold, such as 0 before any sync, is treated as
        // unknown and the local clock is used.
        long currentServerTime = SafeRequest.getServerTime();
        if (currentServerTime < 1542874502000L) {
            return System.currentTimeMillis();
        }
        return currentServerTime;
    }

    public static long getProofreadSystemBootTimeMillis() {
        long currentServerTime = SafeRequest.getServerTime();
        if (currentServerTime < 1542874502000L) {
            currentServerTime = System.currentTimeMillis();
        }
        // Boot time is current time minus elapsedRealtime: with now at 10,000,000 ms and 4,000,000
        // ms since boot, it returns 6,000,000.
        return currentServerTime - SystemClock.elapsedRealtime();
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static long getRomTime() {
        // Build.TIME is in milliseconds, so this returns whole seconds.
        return Build.TIME / 1000;
    }

    @SuppressLint("all")
    public static String getSerialNumber() {
        String serial = "";
        Context context = getContext();
        // Same rules as AntiDevice.getBuildSerial: "" on API 29 or above or without
        // READ_PHONE_STATE.
        serial = AntiDevice.getBuildSerial(context);
        return serial;
    }

    @SuppressLint("PrivateApi")
    @Nullable
    public static String getSystemPropertiesStr(String key, String defValue) {
        // An empty key or API 27 or above returns defValue without reflection; otherwise hidden
        // native_get is tried, then get, and a null value or any failure also gives defValue.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        if (Build.VERSION.SDK_INT >= 27) {
            return defValue;
        }
        Class<?> SystemProperties = null;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getDeclaredMethod("native_get", String.class);
            method.setAccessible(true);
            Object value = method.invoke(SystemProperties, key);
            String strValue = (String) value;
            return strValue != null ? strValue : defValue;
        } catch (Throwable ignored) {
            if (SystemProperties == null) {
                return defValue;
            }
            try {
                Method method = SystemProperties.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                Object value = method.invoke(SystemProperties, key);
                String strValue = (String) value;
                return strValue != null ? strValue : defValue;
            } catch (Throwable ignore) {
                return defValue;
            }
        }
    }

    /**
     * Counts the rows of the external video media table; without storage read permission it
     * returns 0.
     */
    public static int getVideoCount(Context context) {
        if (!PermissionCheckUtil.checkReadExternalStorage(context)) {
            return 0;
        }
        Cursor cursor = null;
        int iCount = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Rows are sorted by title, but only the count is used.
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
            if (cursor != null) {
                iCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception exception) {
            uploadException(exception);
        }
        return iCount;
    }

    public static boolean isVpnUsed() {
        //检查是否有已启用的 tun0 或 ppp0 网卡
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Only interfaces that are up and have at least one address are checked, and
                    // the name must equal tun0 or ppp0 exactly; any exception gives false.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static JSONObject jointExtend(JSONObject extend, String key, Object value) {
        // A null input is replaced by a new object that is returned even for an empty key, so
        // callers must use the return value; a failing put is reported and leaves the object
        // unchanged.
        if (extend == null) {
            extend = new JSONObject();
        }
        if (TextUtils.isEmpty(key)) {
            return extend;
        }
        try {
            extend.put(key, value);
        } catch (Exception e) {
            uploadException(e);
        }
        return extend;
    }

    public static void logE(String tag, String msg) {
        SafeLog.e(tag, msg);
    }

    public static void logI(String tag, String msg) {
        SafeLog.i(tag, msg);
    }

    public static void logW(String tag, String msg) {
        SafeLog.w(tag, msg);
    }

    public static void uploadException(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            // NetworkException with code 1007 is dropped without a report; everything else goes to
            // SafeErrorReport with fixed ids.
            if (((NetworkException) throwable).getErrorCode() == 1007) {
                return;
            }
        }
        SafeErrorReport.report(90080000, throwable, 8);
    }


    public static void logE(String tag, String msg, Throwable throwable) {
        SafeLog.e(tag, msg, throwable);
    }
}
