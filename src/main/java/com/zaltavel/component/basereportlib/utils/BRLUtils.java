/*
 * Static helpers gather device, SIM, network, storage, battery, screen and security facts for
 * reporting. Each one returns a fallback ("", null, 0, {0, 0} or UNKNOWN) instead of throwing when
 * a permission is missing or a lookup fails. Most lookups first check a runtime permission, often
 * through getTelephonyManager or getWifiManager, which return null without it. The MAC and
 * Bluetooth lookups try several sources in turn and keep the first usable value.
 * getProofreadSystemBootTimeMillis reads the clock kept by ServerTimeUtils, and nothing else is
 * cached: every call queries the system again.
 */
package com.zaltavel.component.basereportlib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class BRLUtils {

    /**
     * Fallback returned by getVersionName, and by getNetworkType for an unnamed mobile subtype;
     * other methods fall back to an empty string instead.
     */
    public static final String UNKNOWN = "unknown";

    /*****************硬件信息**********************/

    public static String getIMEI(Context context) {
        // From Android 10 on, null comes back without any query, so callers must handle null;
        // below that, null also means READ_PHONE_STATE is missing or the lookup threw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }

        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressLint("all")
    public static String getICCID(Context context) {
        // A missing READ_PHONE_STATE gives an empty string; unlike getIMEI, this method never
        // returns null, and it does not catch exceptions from the lookup.
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return "";
        }
        String serialNumber = telephonyManager.getSimSerialNumber();
        if (serialNumber == null) {
            serialNumber = "";
        }
        return serialNumber;
    }

    /**
     * Battery snapshot whose defaults stay in place when no broadcast is available, so percent
     * stays empty in that case.
     */
    public static class BatteryInfo {
        public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        public int level = 0;
        public int total = 0;
        public String percent = "";
    }

    //获取电池状态、电量及百分比
    public static BatteryInfo getBatteryInfo(@NonNull Context context) {
        BatteryInfo info = new BatteryInfo();
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast only returns
        // the last broadcast Intent, so there is nothing to unregister.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            info.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Scale defaults to 1, so a missing scale extra still yields a percent, for example
            // "0%" when the level extra is also missing.
            info.total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            // Guards against division by zero when the broadcast reports a scale of 0.
            if (info.total != 0) {
                // Integer division truncates: level 57 at scale 200 gives 5700 / 200 = 28, so
                // "28%".
                info.percent = info.level * 100 / info.total + "%";
            }
        }
        return info;
    }


    /**
     * 获取设备序列号，Android 10 及以上返回空串
     */
    @SuppressLint({"unchecked", "HardwareIds"})
    public static String getBuildSerial(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        String serial = null;
        // Android 8 and 9 need READ_PHONE_STATE and call Build.getSerial() by reflection; older
        // releases read the Build.SERIAL field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Class cls = Class.forName("android.os.Build");
                    if (cls != null) {
                        Method method = cls.getMethod("getSerial");
                        if (method != null) {
                            // Any failure, including one from a denied permission, is swallowed
                            // and leaves serial null, which becomes an empty string below.
                            serial = (String) method.invoke(null, new Object[]{});
                        }
                    }
                }
            } catch (Throwable e) {
            }
        } else {
            serial = Build.SERIAL;
        }
        if (serial == null) {
            serial = "";
        }
        return serial;
    }

    //getAndroidId

    public static String getAndroidID(Context context) {
        // Starts empty, so a null setting or any thrown error yields an empty string; a value that
        // is found is trimmed.
        String androidId = "";
        try {
            String value = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (value != null) {
                androidId = value.trim();
            }
        } catch (Throwable e) {
        }
        return androidId;
    }

    //getVersionName

    public static String getVersionName(Context context) {
        // A null context, or any failure looking up this package's own info, yields UNKNOWN; a
        // package with no versionName returns null instead.
        if (context == null) {
            return UNKNOWN;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }

    @Nullable
    public static WifiManager getWifiManager(Context context) {
        // rejectState holds true when ACCESS_WIFI_STATE is granted, and only then is the
        // application-context WifiManager returned.
        boolean rejectState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
        if (rejectState) {
            return (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }
        return null;
    }

    //getBluetoothMacAddress

    /**
     * 获取mac地址
     * 蓝牙mac地址
     * 需要蓝牙权限
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothMacAddress(Context context) {
        String bluetoothMacAddress = "";
        try {
            // First tries the public adapter address, which needs the BLUETOOTH permission; any
            // error leaves the result empty.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                int state = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.BLUETOOTH);
                if (state == PackageManager.PERMISSION_GRANTED) {
                    bluetoothMacAddress = bluetoothAdapter.getAddress();
                }
            }

        } catch (Throwable throwable) {
        }
        // An empty result or the fixed 02:00:00:00:00:00 value falls through to
        // getBluetoothMacInvoke, which never returns null, so this method never returns null
        // either.
        if (TextUtils.isEmpty(bluetoothMacAddress) ||
                "02:00:00:00:00:00".equals(bluetoothMacAddress)) {
            bluetoothMacAddress = getBluetoothMacInvoke(context);
        }

        return bluetoothMacAddress;
    }

    /**
     * 反射invoke获取bluetooth mac地址
     */
    private static String getBluetoothMacInvoke(Context context) {
        String bluetoothMacAddress = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                // Reads the adapter's private mService field and calls getAddress on that object
                // by reflection; a missing field or method throws, is swallowed, and leaves the
                // result empty.
                Field mServiceField = BluetoothAdapter.class.getDeclaredField("mService");
                mServiceField.setAccessible(true);

                Object btManagerService = mServiceField.get(bluetoothAdapter);

                if (btManagerService != null) {
                    Method address = btManagerService.getClass().getDeclaredMethod("getAddress");
                    address.setAccessible(true);
                    bluetoothMacAddress = (String) address.invoke(btManagerService);
                }
            }
        } catch (Throwable e) {
        }

        // The second fallback reads the bluetooth_address secure setting; it may give null, which
        // is turned into an empty string below.
        if (TextUtils.isEmpty(bluetoothMacAddress)) {
            try {
                bluetoothMacAddress = Settings.Secure.getString(context.getContentResolver(),
                        "bluetooth_address");
            } catch (Throwable e) {
            }
        }
        if (bluetoothMacAddress == null) {
            bluetoothMacAddress = "";
        }

        return bluetoothMacAddress;

    }

    //getMacAddressMobile

    /**
     * 依次通过WifiInfo、读取wlan0地址文件、网络接口获取mac地址
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddressMobile(Context context) {
        String macAddressMobile = "";
        // Three sources are tried in order: WifiInfo.getMacAddress (only with ACCESS_WIFI_STATE),
        // then the wlan0 address file, then the wlan0 NetworkInterface; each of the first two is
        // kept only if isValidMobileMacAddress accepts it.
        WifiManager wifiMgr = getWifiManager(context);
        if (wifiMgr != null) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                macAddressMobile = wifiInfo.getMacAddress();
            }
            if (isValidMobileMacAddress(macAddressMobile)) {

                return macAddressMobile;
            }
        }
        macAddressMobile = getMacAddressMobile2();

        if (isValidMobileMacAddress(macAddressMobile)) {

            return macAddressMobile;
        }

        macAddressMobile = getMacAddressMobile3();
        // The last source's result is returned without validation, so an empty string or the fixed
        // placeholder can still come back.
        return macAddressMobile;
    }

    /**
     * 读取/sys/class/net/wlan0/address获取mac地址
     */
    private static String getMacAddressMobile2() {
        Process process = null;
        String macAddressMobile = "";
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // Runs cat in a child process and reads the address from its standard output.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // Only one line is ever read: line starts non-null, and the first readLine either
            // returns the address (trimmed, then break) or returns null, which ends the loop on
            // the next pass.
            while (true) {
                if (null == line) {
                    break;
                } else {
                    line = input.readLine();
                    if (null != line) {
                        macAddressMobile = line.trim();
                        break;
                    }
                }
            }
            return macAddressMobile;

        } catch (Exception e) {
        } finally {
            // Closes the line reader before the stream reader beneath it; close skips nulls and
            // ignores per-item failures, so this also runs safely when exec failed.
            close(input, ir);
        }
        return macAddressMobile;
    }

    /**
     * 通过wlan0网络接口的硬件地址获取mac地址
     */
    private static String getMacAddressMobile3() {
        String macAddressMobile = "";
        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(
                    NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : networkInterfaceList) {
                // Only the first interface named wlan0, matched case-insensitively, is used; if
                // there is no such interface, the result stays empty.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // A null hardware address returns an empty string at once.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon: bytes 0xA1 and
                        // 0x02 give "A1:02:", which is trimmed below to "A1:02".
                        res1.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon; an empty byte array skips this step and yields an
                    // empty string.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macAddressMobile = res1.toString();
                    break;
                }

            }
        } catch (Exception e) {
        }

        return macAddressMobile;
    }


    public static boolean checkWifiState(Context context) {
        // True only when ACCESS_WIFI_STATE is granted; getConfiguredTotalCount calls it before
        // touching WifiManager.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_WIFI_STATE);
    }

    @SuppressLint("HardwareIds")
    public static String getPhoneNum(Context context) {
        // Returns empty only when READ_PHONE_STATE is missing; with a manager, whatever
        // getLine1Number gives is passed through and may be null or empty.
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager != null) {
            return telephonyManager.getLine1Number();
        }
        return "";
    }

    public static String getLanguage(Context context) {
        // Returns the language code of the current configuration locale, for example "en" for an
        // English locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    //获取运营商
    @SuppressLint("HardwareIds")
    public static String getProviderName(Context context) {
        String ProvidersName;
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // The IMSI comes from getSubscriberId only when READ_PHONE_STATE is granted; a missing
        // manager or an empty IMSI gives an empty string.
        String IMSI = telephonyManager == null ? null : telephonyManager.getSubscriberId();
        if (TextUtils.isEmpty(IMSI)) {
            return "";
        }
        // Matches the first five IMSI digits against fixed prefixes, each group mapped to its own
        // label: an IMSI starting "46001" gets the second label, and any unmatched prefix returns
        // the whole IMSI.
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            ProvidersName = "移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "电信";
        } else {
            ProvidersName = IMSI;
        }
        return ProvidersName;
    }

    //获取第一块SD卡的总空间和剩余空间
    public static long[] getFirstSDSize(Context context) {
        // Returns {total, available} in bytes for primary external storage; without
        // READ_EXTERNAL_STORAGE, when storage is not mounted, or on any error, the result is {0,
        // 0}.
        long[] value = null;
        try {
            boolean firstSdMounted = isFirstSDMounted(context);
            if (firstSdMounted) {
                String firstSDPath = getFirstSDPath(context);
                value = getSDSize(firstSDPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null) {
            value = new long[]{0, 0};
        }
        return value;
    }

    //有读取权限时SD卡是否已挂载
    public static boolean isFirstSDMounted(Context context) {
        // Mounted state is checked only when READ_EXTERNAL_STORAGE is granted; without that
        // permission this returns false even if storage is mounted.
        boolean canStorage = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean exists = false;
        if (canStorage) {//申请过权限
            exists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        return exists;
    }

    public static String getFirstSDPath(Context context) {
        // Without READ_EXTERNAL_STORAGE the path is empty, which getSDSize turns into {0, 0}.
        boolean canStorage = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        String sdPath = "";
        if (canStorage) {//申请过权限
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return sdPath;
    }

    /**
     * Byte totals are block count times block size: 1,000,000 blocks of 4096 bytes give
     * 4,096,000,000 total.
     */
    public static long[] getSDSize(String basePath) {
        long[] value = null;
        if (TextUtils.isEmpty(basePath)) {
            return new long[]{0, 0};
        }
        try {
            StatFs statFs = new StatFs(basePath);

            long blockSize;
            long totalBlocks;
            long availableBlocks;
            // API 18 added the long getters; below it, the int results are widened into long
            // variables before multiplying, so the products do not overflow int.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                totalBlocks = statFs.getBlockCount();
                availableBlocks = statFs.getAvailableBlocks();
            }

            value = new long[]{totalBlocks * blockSize, availableBlocks * blockSize};

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null) {
            // An empty path returns early, and a StatFs failure such as a nonexistent path leaves
            // value null; both cases return {0, 0}.
            value = new long[]{0, 0};
        }
        return value;
    }


    //获取系统构建时间（秒）

    public static long getRomTime() {
        // Build.TIME is in milliseconds, and integer division truncates it to whole seconds.
        long time = Build.TIME;
        time = time / 1000;
        return time;
    }

    public static String getDomain(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getHost();
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 获取调整后的系统启动时间戳
     */
    public static long getProofreadSystemBootTimeMillis() {
        long currentMillis;
        // A value from ServerTimeUtils.get below the fixed cutoff is replaced by
        // System.currentTimeMillis; get itself already returns the device clock when no sync has
        // happened.
        long serverMills = ServerTimeUtils.get();
        if (serverMills < 1542874502000L) {
            currentMillis = System.currentTimeMillis();
        } else {
            currentMillis = serverMills;
        }

        // Subtracting the time since boot, deep sleep included, from the current time gives the
        // boot instant: now 5,000,000 ms with 1,200,000 ms elapsed gives 3,800,000.
        long systemBootTimeMillis = currentMillis -
                SystemClock.elapsedRealtime();
        return systemBootTimeMillis;
    }

    public static long[] getTrafficSize() {
        // Sums transmitted and received byte counters, which count since device boot, and returns
        // {all interfaces, mobile only}.
        long mobileSize = TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes();
        long allSize = TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes();
        return new long[]{allSize, mobileSize};
    }

    //获取连接的wifi名字
    public static String getSSID(Context context) {
        if (context == null) {
            return "";
        }
        // Holds the SSID of the current connection; without a context or ACCESS_WIFI_STATE, an
        // empty string is returned before this point.
        String connectWifiBssid = "";
        WifiManager wifiMgr = getWifiManager(context);
        if (wifiMgr == null) {
            return "";
        }
        WifiInfo connectionInfo = wifiMgr.getConnectionInfo();
        if (null != connectionInfo) {
            String connectWifiBssid0 =
                    (String) connectionInfo.getSSID();
            if (connectWifiBssid0 != null) {
                connectWifiBssid = connectWifiBssid0;
            }
        }
        if (TextUtils.isEmpty(connectWifiBssid)) {
            connectWifiBssid = "";
        }
        // WifiInfo.getSSID wraps UTF-8 names in double quotes, and every quote is stripped, so a
        // quoted Home becomes Home.
        connectWifiBssid = connectWifiBssid.replace("\"", "");

        return connectWifiBssid;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        // Without ACCESS_NETWORK_STATE, or with no connected active network, or for types other
        // than Wi-Fi and mobile, the result is an empty string.
        boolean connected = canAccessNetwork(context);
        String globalType = "";
        if (connected) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "";
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    globalType = "wifi";
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype name is the starting value; listed subtypes overwrite it with
                    // 2G, 3G or 4G, and unlisted ones keep the reported name.
                    globalType = activeNetworkInfo.getSubtypeName();
                    int subtype = activeNetworkInfo.getSubtype();

                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            globalType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            globalType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            globalType = "4G";
                            break;
                        default:
                    }
                    // An empty name becomes UNKNOWN; a name such as "WCDMA" that got here without
                    // being mapped is still reported as 3G.
                    if (TextUtils.isEmpty(globalType)) {
                        globalType = UNKNOWN;
                    } else if ("TD-SCDMA".equalsIgnoreCase(globalType) ||
                            "WCDMA".equalsIgnoreCase(globalType) ||
                            "CDMA2000".equalsIgnoreCase(globalType)) {
                        globalType = "3G";
                    }

                }
            }
        }
        return globalType;
    }

    /**
     * 获取手机是否设置屏幕锁
     *
     * @return true 设置了屏幕锁
     */

    @SuppressLint({"ObsoleteSdkInt", "PrivateApi"})
    public static boolean isPhoneHasLock(Context context) {
        boolean isLocked = false;
        try {
            // API 16 and up use KeyguardManager.isKeyguardSecure. Older releases try
            // LockPatternUtils.isSecure by reflection, then the LOCK_PATTERN_ENABLED system
            // setting; each failure moves to the next step, and the last one ends in false.
            if (Build.VERSION.SDK_INT >= 16) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(
                        context.KEYGUARD_SERVICE);
                if (km != null) {
                    isLocked = km.isKeyguardSecure();
                }
                return isLocked;
            } else {
                try {
                    Class<?> lockPatternUtilsCls = Class.forName(
                            "com.android.internal.widget.LockPatternUtils");
                    Constructor<?> constructor = lockPatternUtilsCls.getConstructor(Context.class);
                    constructor.setAccessible(true);
                    Object lockPatternUtils = constructor.newInstance(context);
                    Method isSecure = lockPatternUtilsCls.getMethod("isSecure", int.class);
                    isSecure.setAccessible(true);
                    // isSecure is called with the process uid as its int argument.
                    isLocked = (Boolean) isSecure.invoke(lockPatternUtils, android.os.Process.myUid());
                    return isLocked;
                } catch (Exception e1) {
                    try {
                        isLocked = Settings.System.getInt(context.getContentResolver(),
                                Settings.System.LOCK_PATTERN_ENABLED, 0) == 1;
                        return isLocked;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLocked;
    }

    /**
     * 判断手机是否root，不弹出root请求框
     */
    public static boolean isRootSystem() {
        boolean isRoot = false;
        boolean mROOT_TAGS = false;
        boolean mROOT_ENV = false;
        boolean isRootMethodThree = false;
        // build.prop就是android中的系统配置文件，这里可以找到很多android内核的信息
        // 判断内核的TAG变量
        String tags = Build.TAGS;
        // Three separate signals are ORed: a test-keys build tag, a Superuser.apk under
        // /system/app, or an executable su binary; any one of them gives true, and su itself is
        // never run.
        if (tags != null && tags.contains("test-keys")) {
            mROOT_TAGS = true;
        }
        try {
            // 判断/system/app/Superuser.apk是否存在
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                mROOT_ENV = true;
            }
        } catch (Throwable e) {
        }
        // 判断su是否存在于常见的路径
        isRootMethodThree = isRootSystemMethodThree();
        if (mROOT_ENV || mROOT_TAGS || isRootMethodThree) {
            return true;
        }
        return isRoot;
    }

    // 判断三：判断su是否存在于常见的路径且可执行
    private static boolean isRootSystemMethodThree() {
        // Each directory is checked for an su file; existence alone is not enough, because
        // isExecutable must also find an x or s flag.
        String[] paths = {
                "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/",
        };
        for (int i = 0; i < paths.length; i++) {
            String fileStr = paths[i] + "su";
            File file = new File(fileStr);
            if (file.exists() && isExecutable(fileStr)) {
                return true;
            }
        }
        return false;
    }

    // 判断文件是否带有可执行(或setuid)权限
    private static boolean isExecutable(String filePath) {
        Process p = null;
        try {
            // Runs ls -l and reads only the first line; index 3 is the owner-execute position in a
            // permission string such as "-rwsr-xr-x", where 's' marks setuid.
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回内容
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lsLine = in.readLine();
            if (lsLine != null && lsLine.length() >= 4) {
                char flag = lsLine.charAt(3);
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                // The ls process is destroyed on every path; a line shorter than 4 characters, or
                // an IOException, gives false.
                p.destroy();
            }
        }
        return false;
    }


    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped; only an up tun0
                    // or ppp0 with at least one address counts, and any error returns false.
                    if (!intf.isUp() || intf.getInterfaceAddresses()
                            .size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) ||
                            "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return false;
    }


    private static boolean canAccessNetwork(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("MissingPermission")
    public static boolean isConnected(Context context) {
        //是否有联网权限
        boolean connected = canAccessNetwork(context);
        if (connected) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Unlike getNetworkType, this checks isAvailable rather than isConnected, so a network
            // that is available but not yet connected still counts.
            connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();

            return connected;
        }

        return false;
    }

    /**
     * 获取当前手机可用IP地址
     */

    public static String getMobileIPAddress(Context context) {
        String IPAddress = "";
        Context appContext = context.getApplicationContext();
        // -1 is PackageManager.PERMISSION_DENIED; without network-state access, an empty string is
        // returned.
        if (ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.ACCESS_NETWORK_STATE) == -1) {
            return "";
        }
        ConnectivityManager connectMgr = (ConnectivityManager) appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            // 获取网络连接的类型
            if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                         en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = intf
                                .getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress() && !inetAddress
                                    .isLinkLocalAddress()) {
                                IPAddress = inetAddress.getHostAddress();
                                return IPAddress;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) appContext
                        .getSystemService(Context.WIFI_SERVICE);
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // The int from WifiInfo holds the first octet in its lowest byte, so
                    // intIP2StringIP reads it low byte first.
                    int ipcnt = wifiInfo.getIpAddress();
                    IPAddress = intIP2StringIP(ipcnt);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        }
        return IPAddress;
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) +
                "." +
                ((ip >> 8) & 0xFF) +
                "." +
                ((ip >> 16) & 0xFF) +
                "." +
                (ip >> 24 & 0xFF);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // Shared gate for telephony lookups: it returns null unless READ_PHONE_STATE is granted,
        // so every caller must check for null.
        boolean canPhoneState = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        TelephonyManager telephonyManager = null;
        if (canPhoneState) {//申请过权限
            telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public static int[] getScreenSize(Context context) {

        final WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        // Returns null when no WindowManager is available; otherwise it returns {width, height} in
        // pixels of the default display.
        if (windowManager == null) {
            return null;
        }
        windowManager.getDefaultDisplay()
                .getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};

    }

    /**
     * Rejects null, empty and the fixed 02:00:00:00:00:00 value; any other string passes, even a
     * malformed one.
     */
    public static boolean isValidMobileMacAddress(String mac) {
        if (TextUtils.isEmpty(mac) ||
                "02:00:00:00:00:00".equals(mac)) {
            return false;
        } else {
            return true;
        }
    }

    public static int getConfiguredTotalCount(Context context) {
        try {
            //防止没有权限
            if (!checkWifiState(context)) {
                return 0;
            }
            Context appContext = context.getApplicationContext();
            WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return 0;
            }
            List<WifiConfiguration> configList = wm.getConfiguredNetworks();
            if (configList != null) {
                return configList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static void close(Closeable... texts) {
        // Closes each non-null item in order and ignores failures, so one bad close does not stop
        // the rest; null or empty varargs do nothing.
        if (null == texts || texts.length <= 0) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            try {
                if (null != texts[i]) {
                    texts[i].close();
                }
            } catch (Exception e) {
                continue;
            }
        }
    }
}
