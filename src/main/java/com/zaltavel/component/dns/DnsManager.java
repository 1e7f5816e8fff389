/*
 * Static front end over the MSDKDnsResolver SDK. initialize starts the SDK once and sets
 * isInitDns, and both lookup methods return null until then. setConfig supplies the switches, host
 * set and regex that isHostNeedDns tests. getIpByHost and getIpByUrl keep only the first entry of
 * the SDK's semicolon-separated answer. The class also hands out one shared CustomOkHttpDns and
 * routes its logs and error reports.
 */
package com.zaltavel.component.dns;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.tencent.beacon.event.UserAction;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.URL;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Dns;

public class DnsManager {

    private static final String TAG = "DnsManager";

    /**
     * Created lazily by the synchronized getter, so the process shares a single instance.
     */
    private static volatile Dns sCustomDns;

    // 是否能用httpDns
    private static volatile boolean isUseDns;
    // 是否能用httpDnsIpv6
    private static volatile boolean isUseIpV6;
    // 执行httpDns的host列表
    private static volatile Set<String> sHostSet;
    // 正则
    private static volatile Pattern sPattern;
    // 腾讯httpDns SDK是否初始化
    private static volatile boolean isInitDns;

    public static synchronized Dns getCustomOkHttpDns() {
        if (sCustomDns == null) {
            sCustomDns = new CustomOkHttpDns();
        }
        return sCustomDns;
    }

    @Nullable
    public static String getIpByHost(String host) {
        if (!isInitDns || TextUtils.isEmpty(host)) {
            logE(TAG, "getIpByHost, can not do it, isInitDns == " + isInitDns + ", host == " + host);
            return null;
        }
        try {
            String resolvedIps = resolveIpByHost(host);
            if (!TextUtils.isEmpty(resolvedIps)) {
                int index = resolvedIps.indexOf(";");
                return index > 0 ? resolvedIps.substring(0, index) : resolvedIps;
            }
        } catch (Throwable e) {
            logE(TAG, "getIpByHost", e);
            uploadException(e);
        }
        return null;
    }

    @Nullable
    public static DnsBean getIpByUrl(String url) {
        if (!isInitDns || TextUtils.isEmpty(url)) {
            logE(TAG, "getIpByUrl, can not do it, isInitDns == " + isInitDns + ", url == " + url);
            return null;
        }
        if (isHasProxy()) {
            return null;
        }
        try {
            URL urlObj = new URL(url);
            String host = urlObj.getHost();
            String resolvedIps = resolveIpByHost(host);
            if (!TextUtils.isEmpty(resolvedIps)) {
                int index = resolvedIps.indexOf(";");
                String ip = index > 0 ? resolvedIps.substring(0, index) : resolvedIps;
                String resolveUrl = url.replaceFirst(host, ip);
                DnsBean bean = new DnsBean();
                bean.originUrl = url;
                bean.host = host;
                bean.ip = ip;
                bean.resolveUrl = resolveUrl;
                return bean;
            }
        } catch (Throwable e) {
            logE(TAG, "getIpByUrl", e);
            uploadException(e);
        }
        return null;
    }

    /**
     * Reads the JVM system property; isHasProxy treats any non-empty value as a proxy in use.
     */
    public static String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    /**
     * Ignores a null context and calls made after success. A Beacon failure is only logged, but an
     * exception from the DNS SDK escapes and leaves isInitDns false, so a later call tries again.
     */
    public static void initialize(Context context) {
        if (context == null || isInitDns) {
            return;
        }
        // 是否是applicationContext
        Context applicationContext = context instanceof Application ? context : context.getApplicationContext();
        // 腾讯beacon sdk初始化
        try {
            UserAction.setAppKey("YOUR_APP_KEY");
            UserAction.initUserAction(applicationContext);
        } catch (Exception e) {
            SafeLog.e(TAG, "Init beacon failed", e);
        }
        // 腾讯httpDns sdk初始化
        MSDKDnsResolver.getInstance().init(applicationContext, "YOUR_APP_KEY",
                "YOUR_DNS_ID", "YOUR_DNS_KEY",
                false, 1500);
        isInitDns = true;
    }

    public static boolean isHasProxy() {
        final String proxyHost = getProxyHost();
        return !TextUtils.isEmpty(proxyHost);
    }

    /**
     * Needs isUseDns plus either exact membership in the host set or a full regex match, since
     * matches() must cover the whole host. E.g. ".*\.example\.com" accepts "api.example.com" but
     * not "example.com".
     */
    public static boolean isHostNeedDns(String host) {
        if (isUseDns && !TextUtils.isEmpty(host)) {
            if ((sHostSet != null && sHostSet.size() > 0
                    && sHostSet.contains(host))
                    || (sPattern != null && sPattern.matcher(host).matches())) {
                return true;
            }
        }
        return false;

    }

    public static boolean isUseDns() {
        return isUseDns;
    }

    public static boolean isUseIpV6() {
        return isUseIpV6;
    }

    public static void logE(String tag, String msg) {
        SafeLog.e(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable tr) {
        SafeLog.e(tag, msg, tr);
    }

    public static void logI(String tag, String msg) {
        SafeLog.i(tag, msg);
    }

    /**
     * Returns the SDK's raw answer, which the callers split on ';'.
     */
    private static String resolveIpByHost(String host) {
        final String ip = MSDKDnsResolver.getInstance().getAddrByName(host);
        return ip;
    }

    /**
     * Each call replaces the switches and host set, and the set is kept by reference. An empty
     * regex, or one that fails to compile, leaves the previous pattern in place. The fields are
     * volatile, so lookups on other threads see the new values.
     */
    public static void setConfig(boolean isUseDns, boolean isUseIpV6, Set<String> hostSet, String regex) {
        DnsManager.isUseDns = isUseDns;
        DnsManager.isUseIpV6 = isUseIpV6;
        sHostSet = hostSet;
        if (!TextUtils.isEmpty(regex)) {
            try {
                sPattern = Pattern.compile(regex);
            } catch (Throwable e) {
                logE(TAG, "setConfig", e);
                uploadException(e);
            }
        }
        logI(TAG, "isUseDns=" + isUseDns
                + ";isUseIpV6=" + isUseIpV6
                + ";hostSet.size()=" + (hostSet == null ? "0" : hostSet.size())
                + ";regex=" + regex
        );
    }

    public static void uploadException(Throwable e) {
        SafeErrorReport.report(ErrorImplDns.Code.DNS, e, 12);
    }
}
