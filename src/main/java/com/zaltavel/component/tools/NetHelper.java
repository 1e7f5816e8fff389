/*
 * Static helpers that collect network and telephony facts about the device: connection type and
 * generation, cell tower ids, Wi-Fi SSID, router and device MAC addresses, carrier label, phone
 * number and proxy setting, plus a few string utilities. TelephonyManager and WifiManager are
 * obtained through getTelephonyManager and getWifiManager, which return null unless the matching
 * runtime permission is granted. Callers read that null as no permission and return an empty map,
 * empty string, 0 or -1. The device MAC is tried from three sources in turn, each filtered by
 * isValidMacAddress. No state is kept between calls.
 */
package com.zaltavel.component.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zaltavel.component.baseinterface.log.SafeLog;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 网络信息收集
 */
public class NetHelper {

    /**
     * 判断是否有网络状态访问权限
     *
     * @param context Context or Activity
     * @return true has network state permission
     * false has not network state permission
     */
    public static boolean canAccessNetwork(Context context) {
        // Only ACCESS_NETWORK_STATE is checked. getNetworkType and isConnected bail out early when
        // it is missing, while is3rd and isWifi do not call this.
        int resultCode = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE);
        return resultCode == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取当前基站信息
     *
     * @param context Context or Activity
     * @return empty map or cid, lac (CDMA 时还有 sid)
     */
    @SuppressLint("MissingPermission")
    public static HashMap<String, String> getCellLocation(Context context) {
        // Starts empty, so every early return and any exception yield an empty map rather than
        // null.
        HashMap<String, String> mHashMap = new HashMap<>();
        try {
            TelephonyManager telephonyManager = getTelephonyManager(context);
            if (telephonyManager == null) {
                return mHashMap;
            }
            // The phone type decides the cast. CDMA phones report base station, network and system
            // ids, and every other type is treated as GSM. A cast that does not match ends in the
            // catch with the map still empty.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation mCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (mCellLocation == null) {
                    return mHashMap;
                }
                int cid = mCellLocation.getBaseStationId();// 基站识别
                int lac = mCellLocation.getNetworkId();// 网络号
                int sac = mCellLocation.getSystemId();// 系统号
                // Under CDMA the network id is stored as lac and the system id as sid, so
                // consumers find the same cid and lac keys for both phone types.
                mHashMap.put("cid", cid + "");
                mHashMap.put("lac", lac+ "");
                mHashMap.put("sid", sac + "");
            } else {
                GsmCellLocation mCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (mCellLocation == null) {
                    return mHashMap;
                }
                int cid = mCellLocation.getCid();
                int lac = mCellLocation.getLac();
                mHashMap.put("cid", cid + "");
                mHashMap.put("lac", lac + "");
            }

        } catch (Exception e) {
            // Failures, including a SecurityException from getCellLocation, are logged and the map
            // collected so far is returned.
            SafeLog.e("", "", e);
        }
        return mHashMap;
    }

    /**
     * 获取已配置的 wifi 数量
     *
     * @param context Context or Activity
     * @return list.size() 或 0
     */
    public static int getConfiguredWifiCount(Context context) {
        // Unlike getWifiManager, no ACCESS_WIFI_STATE check is made here; a null manager or a null
        // network list both give 0.
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Builds a bounded text dump of a throwable: its toString, a ----- separator, then one at
     * Class.method(File:line) line per frame, skipping frames whose class starts with rx. The
     * length is checked after each frame is appended, so the text can run past 2000 characters by
     * one frame line before the loop stops.
     */
    public static String getErrorMsg(Throwable throwable) {
        if (throwable == null) {
            return "Throwable is null !";
        }
        StringBuilder sb = new StringBuilder(throwable.toString() + "\n-----");
        StackTraceElement[] elements = null;
        try {
            // The getStackTrace call is guarded so that a throwable whose trace cannot be read
            // still yields its toString header.
            elements = throwable.getStackTrace();
        } catch (Throwable ignore) {

        }
        if (elements != null && elements.length > 0) {
            for (StackTraceElement element : elements) {
                String name = element.getClassName();
                if (name != null && name.startsWith("rx.")) {
                    // 过滤 rxjava
                    continue;
                }
                sb.append("at  ").append(name).append(".").append(element.getMethodName());
                sb.append("(").append(element.getFileName()).append(":").append(element.getLineNumber());
                sb.append(")").append("\n");
                if (sb.length() > 2000) {
                    // 文本大小超过 2000 则跳出循环
                    break;
                }
            }
        }
        return sb.toString();
    }


    /**
     * 获取设备mac 地址
     *
     * @param context Context or Activity
     * @return 可用则返回mac地址 反之则为空
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddressMobile(Context context) {
        // First source: the connected Wi-Fi info, used only when ACCESS_WIFI_STATE is granted and
        // the address passes isValidMacAddress.
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String address = wifiInfo.getMacAddress();
                if (isValidMacAddress(address)) {
                    return address;
                }
            }
        }
        // Next the wlan0 sysfs file, then the wlan0 NetworkInterface. The first valid value wins,
        // and an empty string means none of the three gave one.
        String macAddressStr = getWlanMacAddress1();
        if (isValidMacAddress(macAddressStr)) {
            return macAddressStr;
        }
        macAddressStr = getWlanMacAddress2();
        if (isValidMacAddress(macAddressStr)) {
            return macAddressStr;
        }
        return "";
    }

    /**
     * 获取与设备连接的 WI-FI 路由器 macAddress
     *
     * @param context Context or Activity
     * @return macStr
     */
    public static String getMacAddressRouter(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        String macAddressStr = "";
        // Only the connection's BSSID names the router (the wlan0 address is the device's own), so
        // without a valid one the result is "".
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // getBSSID can be null when no network is connected; isValidMacAddress treats null
                // as invalid, so the result is then the empty string.
                macAddressStr = wifiInfo.getBSSID();
                if (isValidMacAddress(macAddressStr)) {
                    return macAddressStr;
                }
            }
        }
        return "";
    }


    /**
     * 获取网络类型
     *
     * @param context Context or Activity
     * @return type
     * WIFI  WIFI
     * 2G / 3G / 4G
     * unknown
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType(Context context) {
        String type = "";
        // Without network-state permission or a ConnectivityManager the result is the empty
        // string, and it stays empty when there is no active, connected network.
        if (!canAccessNetwork(context)) {
            return type;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return type;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is kept as the fallback label for subtypes not listed in the
                // switch.
                type = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    // For unlisted subtypes, an empty name gives unknown, and TD-SCDMA, WCDMA or
                    // CDMA2000 in any letter case gives 3G. Any other name falls out of the switch
                    // and is returned raw, so a subtype named XYZ comes back as XYZ.
                    default:
                        if (TextUtils.isEmpty(type)) {
                            return "unknown";
                        }
                        if ("TD-SCDMA".equalsIgnoreCase(type)
                                || "WCDMA".equalsIgnoreCase(type)
                                || "CDMA2000".equalsIgnoreCase(type)) {
                            return "3G";
                        }
                }
            }
        }
        // Also reached for a connected network that is neither Wi-Fi nor mobile, where type is
        // still the empty string.
        return type;
    }

    /**
     * 获取网络类型 整数 无权限时返回 -1
     *
     * @param context Context or Activity
     * @return type
     */
    public static int getNetworkTypeInt(Context context) {
        // -1 means READ_PHONE_STATE is not granted. Otherwise the raw TelephonyManager network
        // type constant is returned, which may be NETWORK_TYPE_UNKNOWN.
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return -1;
        }

        int type = telephonyManager.getNetworkType();

        return type;
    }


    /**
     * 获取手机号
     *
     * @param context Context or Activity
     * @return 手机号
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getPhoneNum(Context context) {
        String phoneNum = "";
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager != null) {
            // With permission the line number is returned as the platform gives it, which may be
            // null or empty; the empty phoneNum is returned only without permission.
            return telephonyManager.getLine1Number();
        }
        return phoneNum;
    }

    /**
     * 获取运营商名称 (移动、联通、电信）
     *
     * @param context Context or Activity
     * @return 运营商名称 (移动、联通、电信), 无法识别时返回 IMSI 原值, 无 IMSI 时返回空
     */
    @SuppressLint("HardwareIds")
    public static String getProviderName(Context context) {
        String providerName = null;
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // The subscriber id needs phone-state permission through getTelephonyManager; without it,
        // or when it is empty, the result is the empty string.
        String IMSI = telephonyManager == null ? null : telephonyManager.getSubscriberId();
        if (!TextUtils.isEmpty(IMSI)) {
            // An unrecognised prefix leaves the raw subscriber id as the result, and the fixed
            // five-digit prefixes below map to one of three carrier labels. For example, an id
            // starting 46001 returns the first label, while one starting 46009 returns the whole
            // id.
            providerName = IMSI;
            if (IMSI.startsWith("46001")) {
                providerName = "联通";
            } else if (IMSI.startsWith("46003")) {
                providerName = "电信";
            } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                providerName = "移动";
            }
        }
        if (providerName == null) {
            providerName = "";
        }

        return providerName;
    }


    /**
     * 获取wifi状态下的ssid,未连接wifi时此数据为空
     *
     * @param context Context or Activity
     * @return SSID
     */
    public static String getSSID(Context context) {
        // A null context returns the empty string before getWifiManager, which needs a real
        // context for its permission check.
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        String ssid = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        // The platform wraps a readable SSID in double quotes, and every quote character is
        // stripped, so a network reported as "home" comes back as home.
        String quotationStr = "\"";
        return ssid.replace(quotationStr, "");
    }

    /**
     * 判断是否连接网络
     *
     * @param context Context or Activity
     * @return true 连接网络
     * false 未连接网络
     */
    @SuppressLint("MissingPermission")
    public static boolean isConnected(Context context) {
        if (!canAccessNetwork(context)) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // isAvailable is tested here, while getNetworkType tests isConnected, so the two methods
        // can disagree about the same active network.
        return info != null && info.isAvailable();
    }

    /**
     * 获取系统属性中的 http 代理主机
     *
     * @return 代理主机, 未设置时为 null
     */
    public static String getProxyHost() {
        // Reads only the JVM property http.proxyHost; isHasProxy and isUseProxy treat both null
        // and empty as no proxy.
        return System.getProperty("http.proxyHost");
    }

    /**
     * 获取代理信息是否存在
     *
     * @return true   代理信息存在
     * false  代理信息不存在
     */
    public static boolean isHasProxy() {
        return !TextUtils.isEmpty(getProxyHost());
    }

    /**
     * 获取是否使用代理
     *
     * @return 使用则为 1 未使用则为 0
     */
    public static int isUseProxy() {
        // Same test as isHasProxy, reported as 1 or 0 instead of true or false.
        return TextUtils.isEmpty(getProxyHost()) ? 0 : 1;
    }

    /**
     * 判断 mac 地址是否有效
     *
     * @param address mac 地址
     * @return 非空且不是 02:00:00:00:00:00 时为 true
     */
    public static boolean isValidMacAddress(String address) {
        // The match is exact, but the placeholder contains only digits and colons, so upper- or
        // lower-case hex from the three MAC sources compares the same way.
        return !TextUtils.isEmpty(address) && !"02:00:00:00:00:00".equals(address);
    }

    /**
     * 是否移动网络
     *
     * @param context Context or Activity
     * @return true 当前是移动网络
     * false 当前非移动网络
     */
    @SuppressLint("MissingPermission")
    public static boolean is3rd(Context context) {
        // No permission check is made here, and is3rd and isWifi look only at the active network's
        // type without asking whether it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 当前网络是否为 wifi
     *
     * @param context Application ot Activity
     * @return true 当前是 wifi  false 当前非 wifi
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取 readPhoneState 权限后的 telephonyManager
     *
     * @param context Context
     * @return TelephonyManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        // Null doubles as the no-permission signal, so every caller null-checks the result before
        // use.
        return hasPermission ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
    }

    /**
     * 获取 wifi 权限后的 wifiManager
     *
     * @param context Context
     * @return WifiManager
     */
    @Nullable
    public static WifiManager getWifiManager(Context context) {
        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            // Taken from the application context, as getConfiguredWifiCount also does.
            return (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }
        return null;
    }

    /**
     * 获取设备mac 地址
     * 实现方法1
     *
     * @return mac address
     * 返回 mac 或 ""
     */
    private static String getWlanMacAddress1() {


        String address = "";
        InputStreamReader isr = null;
        LineNumberReader lnr = null;

        try {
            // Reads the wlan0 sysfs address through a shell cat and keeps the first line, trimmed.
            // The loop stops at that line or at end of output, so empty output, a missing file or
            // any thrown error leaves the empty string.
            Process proc = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            isr = new InputStreamReader(proc.getInputStream());
            lnr = new LineNumberReader(isr);

            String line = "";
            while (null != line) {
                line = lnr.readLine();
                if (line != null) {
                    address = line.trim();
                    break;
                }
            }
        } catch (Throwable ignored) {

        } finally {
            IOUtil.close(lnr, isr);
        }
        return address;
    }


    /**
     * 获取设备mac 地址
     * 实现方法2
     *
     * @return mac address
     * 返回 mac 或 ""
     */
    private static String getWlanMacAddress2() {
        String macAddressStr = "";
        try {
            // Walks every network interface looking for one named wlan0, ignoring case.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif != null
                        && "wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] mac = nif.getHardwareAddress();
                    // An absent or empty hardware address ends the search with the empty string
                    // instead of checking further interfaces.
                    if (mac == null || mac.length == 0) {
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits plus a colon, so bytes 0x0A
                        // and 0xFF give 0A:FF:, and the trailing colon is removed in the next
                        // step.
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    // The first wlan0 interface decides the result; later interfaces are never
                    // examined.
                    return sb.toString();
                }
            }
        } catch (Throwable ignored) {

        }
        return macAddressStr;
    }
    /**
     * The url with its "https://" scheme changed to "http://"; anything else stays as it is.
     */
    public static String switchToHttp(String url) {
        if (url != null && url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }

    /**
     * A file name that stands for the url alone: prefix + MD5 of the url + suffix.
     */
    public static String getUniqueFileNameByUrl(String prefix, String url, String suffix) {
        // Equal urls give equal names, so a stored file can be found again from its url; prefix
        // and suffix are joined as given, with no separator added.
        return prefix + MD5.getMessageDigest(url) + suffix;
    }
}
