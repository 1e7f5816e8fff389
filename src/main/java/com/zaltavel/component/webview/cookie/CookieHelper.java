/*
 * Builds cookie strings from key/value pairs and writes them into the Tencent X5 WebView cookie
 * store. Each write path first gives the URL a scheme with fixUrlScheme, then derives a
 * dot-prefixed host with getDomainWithCompatDot. It then builds one cookie string per pair with
 * generateCookie and hands the list to setFinalCookie, which sets each cookie and then syncs. One
 * lazily created static date formatter is shared by every call that adds an expiry.
 * removeSessionCookie clears session cookies and logs how long the call took.
 */
package com.zaltavel.component.webview.cookie;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.js.jscookie.SafeJsCookieManager;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * settings for web cookie
 */

public class CookieHelper {
    private final static String TAG = "CookieHelper";
    private static final long NO_EXPIRES = -1;
    private static DateFormat mGmtFormat;

    /**
     * 处理url没有scheme的情形
     */
    public static String fixUrlScheme(String url) {
        // Null or empty input gives "", so no domain can be derived and setFinalCookie writes
        // nothing.
        if (TextUtils.isEmpty(url))
            return "";

        //兼容以点号(.)开头的domain链接
        if (url.startsWith("."))
            url = url.substring(1, url.length());
        String scheme = null;
        // If parsing throws, scheme stays null and the URL is treated as having no scheme.
        try {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Throwable t) {
            SafeErrorReport.report(90040001, t, 90040001);
        }
        if (!TextUtils.isEmpty(scheme))
            return url; //有scheme, 返回原URL

        // Uri.getHost returns null for a string without a scheme, so the prefix is what lets a
        // host be found later.
        String fixedUrl = "http://" + url;

        return fixedUrl;
    }

    /**
     * 生成一个cookie字符串
     */
    private static String generateCookie(String domain, String key, String value, boolean isValueNeedEncode, long expiresTime) {

        // Returning "" makes callers drop this pair without writing anything.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder cookieSB = new StringBuilder();

        //按需对value进行utf-8编码
        String coderValue = value;
        // If encoding throws, coderValue keeps the raw value.
        if (isValueNeedEncode)
            try {
                coderValue = URLEncoder.encode(value, "UTF-8"); //encode中已经处理了\t\r\n将转化为%09%0D%0A
            } catch (Throwable t) {
                SafeErrorReport.report(90040001, t, 90040001);
                SafeLog.e(TAG, "", t);
            }

        // Example: key "k", value "v", domain ".a.com" and no expiry give "k=v; path=/;
        // domain=.a.com; ".
        cookieSB.append(key).append("=").append(coderValue).append("; ")
                .append("path=/").append("; ");
        if (!TextUtils.isEmpty(domain))
            cookieSB.append("domain=").append(domain).append("; ");
        else
            SafeLog.w(TAG, "generate cookie with no domain, this may don't work for sub domains! key=" + key);

        // An expiresTime of zero or less, such as the -1 from storeSessionCookie, leaves out
        // expires and so gives a session cookie.
        if (expiresTime > 0) {
            // The formatter is created on first use and then reused by every later call.
            if (mGmtFormat == null) {
                mGmtFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", new Locale("en"));
                TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
                mGmtFormat.setTimeZone(timeZone);
            }
            // expiresTime is read as absolute epoch milliseconds.
            String expiresStr = mGmtFormat.format(new Date(expiresTime));
            cookieSB.append("expires=").append(expiresStr).append("; ");
        }
        return cookieSB.toString();
    }

    /**
     * 获取带点号前缀的domain, 类型是 .126.com 之类
     */
    private static String getDomainWithCompatDot(String url) {
        String domain = null;
        try {
            Uri uri = Uri.parse(url);
            domain = uri.getHost();
        } catch (Throwable t) {
            SafeErrorReport.report(90040001, t, 90040001);
        }
        // A parse failure or a host-less URL yields "", and generateCookie then omits the domain
        // attribute.
        if (TextUtils.isEmpty(domain))
            return "";

        if (domain.startsWith("."))
            return domain;
        return "." + domain;
    }


    /**
     * 针对web供给者cookie的统一设置
     */
    public static void initWebViewCookie(Context context, WebView webView, String url) {
        // The expiry is the current time plus the duration from SafeJsCookieManager, so the cookie
        // outlives this session.
        long cookieExpires = System.currentTimeMillis() + SafeJsCookieManager.getCookieExpires();
        initWebViewCookie(context, webView, url, cookieExpires);
    }

    public void setKVCookie(Context context, String url, String key, String value, boolean isValueNeedEncode, long expiresTime) {
        // Wraps the single pair in a map so it goes through the same static path as a batch.
        setKVCookie(context, url, Collections.singletonMap(key, value), isValueNeedEncode, expiresTime);
    }

    public void storeSessionCookie(Context context, String url, String key, String value, boolean isValueNeedEncode) {
        // Passes -1 so no expires is added; the domain comes from the fixed URL, while
        // setFinalCookie receives the url exactly as given.
        String cookie = generateCookie(getDomainWithCompatDot(fixUrlScheme(url)), key, value, isValueNeedEncode, -1);
        if (!TextUtils.isEmpty(cookie)) {
            List<String> cookieList = Collections.singletonList(cookie);
            setFinalCookie(context, url, cookieList);
        }
    }

    public static void initWebViewCookie(Context context, WebView webView, String url, long expiresTime) {
        try {
            if (webView != null) {
                // Third-party cookies are enabled only on Lollipop and above; a failure is
                // reported, but the cookies below are still set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //>= Lollipop版本
                    CookieSyncManager.createInstance(context);
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
            }
        } catch (Throwable t) {
            SafeErrorReport.report(90040001, t, 90040001);
        }

        // Both the pairs and the target URL come from SafeJsCookieManager, and the values are
        // written without encoding.
        Map<String, String> map = SafeJsCookieManager.getInitCookieMap(url);
        setKVCookie(context, SafeJsCookieManager.getCookieUrl(url), map, false, expiresTime);
    }

    /**
     * 核心逻辑：根据url和map的内容, 设置cookie
     *
     * @param context
     * @param url
     * @param map
     * @param expiresTime 过期时间戳, 不大于0时不设置expires
     */
    private static void setKVCookie(Context context, String url, Map<String, String> map, boolean isValueNeedEncode, long expiresTime) {
        // A null or empty map returns before any cookie or sync work.
        if (map == null || map.size() == 0) {
            return;
        }

        List<String> cookies = new ArrayList<>(10);
        // url is reassigned, so the fixed form is also the URL the cookies are set against.
        url = fixUrlScheme(url);
        String domain = getDomainWithCompatDot(url);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            String cookie = generateCookie(domain, entry.getKey(), entry.getValue(), isValueNeedEncode, expiresTime);

            if (!TextUtils.isEmpty(cookie)) {
                cookies.add(cookie);
            }
        }

        setFinalCookie(context, url, cookies);

    }

    private static void setFinalCookie(Context context, String url, List<String> cookies) {
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() == 0) {
            return;
        }

        // The sync manager is created before any writes so that the finally block can flush them.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        try {
            // A throw on one cookie skips the rest of the list, but sync still runs in finally.
            for (String cookie : cookies) {
                if (!TextUtils.isEmpty(cookie)) {
                    cookieManager.setCookie(url, cookie);
                }
            }
        } catch (Throwable t) {
            SafeErrorReport.report(90040001, t, 90040001);
        } finally {
            try {
                cookieSyncManager.sync();
            } catch (Throwable t) {
                SafeErrorReport.report(90040001, t, 90040001);
            }
        }

    }

    public void removeSessionCookie() {

        // The slots hold start, return-from-call and callback times; an array lets the anonymous
        // callback write to it.
        final long[] time = {System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis()}; //开始时间，所有任务执行完成时间，回调时间

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //>= Lollipop版本

            // Removal runs asynchronously here, so "block" measures the call itself and "whole"
            // measures the time until the callback.
            CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    time[2] = System.currentTimeMillis();
                    SafeLog.i(TAG, "removeSessionCookies result=" + aBoolean +
                            ", block=" + (time[1] - time[0]) + ", whole=" + (time[2] - time[0]));
                }
            });
            time[1] = System.currentTimeMillis();

        } else {
            // Before Lollipop the call is synchronous, so only the blocking time is logged.
            CookieManager.getInstance().removeSessionCookie();
            time[1] = System.currentTimeMillis();
            SafeLog.i(TAG, "removeSessionCookie, block=" + (time[1] - time[0]));
        }
    }

}
