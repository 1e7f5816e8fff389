/*
 * Builds, formats and stores the cookies shared between the app and its H5 and Weex pages.
 * getInitCookieMap assembles account, device and channel cookies plus any cookies kept for the
 * request's host, and getCookie and getWeexCookie turn that map into URL-encoded name=value; text.
 * storeWebCookie and storeWeexCookie drop names the app supplies itself and pass the rest to
 * storeCookie. storeCookie sends app-only names to a memory map and all other names to the static
 * per-host map that initCommonCookie reads back. Hosts resolve through a static host-to-URL table,
 * and init must run before storing.
 */
package com.jalvivel.club.web.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.UrlQuery;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.basebizinterface.js.jscookie.IJsCookieManager;
import com.zaltavel.component.tools.Util;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MJSCookieManager implements IJsCookieManager {

    public static final String DEFAULT_COOKIE_HOST = "demo.example"; // 默认cookie host

    private static final String DEFAULT_COOKIE_URL = "http://demo.example"; // 默认domain (本地还未存储过domain的时候，
    // 第一次从服务器上，同步cookie的时，就是基于这个domain进行的)
    private static HashMap<String, HashMap<String, String>> mWeexSpecCookiesMap = new HashMap<String, HashMap<String,
            String>>();

    /**
     * Names that initCommonCookie writes itself; the store methods drop cookies with these names,
     * so a page's Set-Cookie cannot replace them through storeCookie. The set is empty until init
     * runs.
     */
    private HashSet<String> specCookieMap = new HashSet<String>(); // 通用Cookie

    /**
     * Names that storeCookie routes to memShareCookieMap instead of the per-host map. fs_tag is in
     * both sets, and the store methods check specCookieMap first, so fs_tag is dropped before it
     * reaches this set.
     */
    private HashSet<String> onlyNeedStoreCookieMap = new HashSet<String>(); // 只需要本地存储，不需要同步给h5的cookie，在写入h5 cookie的时候，此处不能进行拦截.

    /**
     * Substring whitelist for needStoreCookie; while it is empty, as it is after construction,
     * every URL passes.
     */
    private HashSet<String> needStoreCookieHostMap = new HashSet<>(); // 需要存储的wap host白名单

    private ConcurrentHashMap<String, String> memShareCookieMap = new ConcurrentHashMap<>(); // 用于在某一个webview里面临时存储cookie，供另外一个webview使用.

    /**
     * Static table from cookie host to cookie URL, shared by all instances and seeded with two
     * entries. getCookieHost and getCookieUrl match against its keys, and setHostUrlFromNet adds
     * or replaces entries.
     */
    private static HashMap<String, String> mHostUrlMap = new HashMap<String, String>() {
        {
            put("demo.example", "http://demo.example");
            put("partner.example", "http://partner.example");
        }
    };

    /**
     * 初始化一些默认不用透传给H5的cookie
     */
    private void initSpecCookieMap() {
        specCookieMap = new HashSet<String>() {
            {
                add("session");
                add("www_token_id");
                add("_SUTC");
                add("fs_tag");
                add("DTAG");
                add("c_tag");
                add("_DC");
                add("ver");
                add("os");
                add("mc");
                add("pt");
                add("_fmdata");
                add("mid");
            }
        };
    }

    /**
     * 初始化一些默认需要缓存到本地的cookie,但又不需要透传给H5
     */
    private void initOnlyStoreCookieMap() {
        onlyNeedStoreCookieMap = new HashSet<String>() {
            {
                add("fs_tag");
                add("osc");
                add("tag");
                add("ei");
                add("client_type");
                add("fs_i_channel");
                add("sk");
            }
        };
    }


    /**
     * Removes every X5 cookie, session cookies included, after creating and starting the sync
     * manager. From API 21 the removal calls take a null callback; below 21 the older no-argument
     * forms are used.
     */
    public static void clearX5WebViewCookies(Context context) {
        // To make sure synchronized
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        // To clear cookie
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            cookieManager.removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
        }
    }

    /**
     * h5和weex共用此方法
     *
     * @return 相关cookie
     */
    private Map<String, String> initCommonCookie(String url) {
        Map<String, String> cookieMap = new HashMap<>(10);
        try {
            // Values are read from the account, device and preference singletons on every call, so
            // the map follows the current login. HashMap accepts null, so an id that is missing
            // stays in the map as a null value.
            String uniqueCode = BaseApp.getInstance().getDeviceUniqueCode();
            String storeImei = AppPreferences.getInstance().getStoreImei();

            // common cookies
            cookieMap.put("www_token_id", AccountManager.getInstance().currentTokenId()); // 登录状态
            cookieMap.put("session", AccountManager.getInstance().currentSessionId()); // sessionid用于对应服务端客户信息
            cookieMap.put("_SUTC", uniqueCode); // unqueid
            cookieMap.put("_DC", BaseApp.getInstance().getChannel() + ""); // 渠道号
            cookieMap.put("os", "Android");
            cookieMap.put("mc", uniqueCode);
            cookieMap.put("fs_tag", uniqueCode);
            cookieMap.put("pt", "Android");
            cookieMap.put("mid", storeImei);
            //Uid 和唯一标识号～
            cookieMap.put("uid", AccountManager.getInstance().currentUid());
            cookieMap.put("ec_ctag", "LK");
            // app_id is added only when the URL contains the default cookie host; the isEmpty
            // check guards against a null URL.
            if (!TextUtils.isEmpty(url) && url.contains(DEFAULT_COOKIE_HOST)) {
                cookieMap.put("app_id", BaseApp.sContext.getPackageName());
            }
            // Kept host cookies are merged last, so a kept value replaces a common cookie of the
            // same name, such as uid. The first key contained in the URL wins, and HashMap order
            // decides which one when several keys match. A null URL throws inside this loop, and
            // the catch reports it and returns the cookies put so far.
            if (EmptyUtils.isNotEmpty(mWeexSpecCookiesMap)) {
                // 只取第一个匹配的域名
                for (String spUrl : mWeexSpecCookiesMap.keySet()) {
                    if (url.contains(spUrl)) {
                        cookieMap.putAll(mWeexSpecCookiesMap.get(spUrl));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
        }
        return cookieMap;
    }

    /**
     * 检测cookie是否为空
     */
    private boolean isCookieEmpty(Object value) {
        // Null, zero-length text and empty collections, maps and JSON arrays count as empty; any
        // other type, such as a number, is never empty.
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        // An array is empty when it has no elements or when every element is empty by these same
        // rules, checked recursively: {null, ""} is empty, {"", "a"} is not.
        if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            if (array.length == 0) {
                return true;
            }
            for (int i = 0; i < array.length; ++i) {
                if (!isCookieEmpty(array[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // 是通用cookie
    private boolean isSpecCookie(String name) {
        if (Util.isEmpty(name)) {
            return false;
        }
        return specCookieMap.contains(name);
    }

    // /从url里面获取 host
    private String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A URL with no host gives "", which contains no table key, so getCookieHost and
        // getCookieUrl fall back to their defaults.
        UrlQuery parser = UrlQuery.parse(url);
        String host = parser.getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host;
    }

    /**
     * 需要存储cookie 不需要实时同步到h5本地的cookie
     */
    private boolean needStoreCookie(String host) {
        // An empty whitelist means no restriction. Otherwise the argument passes when it contains
        // any listed entry; storeWebCookie passes the whole URL, so a match anywhere in it counts.
        if (needStoreCookieHostMap == null || needStoreCookieHostMap.isEmpty()) {
            return true;
        }
        Iterator<String> iterator = needStoreCookieHostMap.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (host.contains(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getCookieExpires() {
        // Thirty days in milliseconds. 30*24*60*60 = 2,592,000 fits in an int, and the long
        // literal 1000l makes the last multiplication long, giving 2,592,000,000, which is past
        // the int limit of 2,147,483,647.
        return 30 * 24 * 60 * 60 * 1000l;
    }

    @Override
    public StringBuilder getCookie(Context context, String url) {

        StringBuilder sb = new StringBuilder();
        Map<String, String> allCookies = getInitCookieMap(url);
        if (Util.isEmpty(allCookies)) {
            return sb;
        }
        Iterator<Map.Entry<String, String>> iterator = allCookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            //key,value 防止头部信息注入导致攻击
            String key = entry.getKey();
            String val = "";
            try {
                // The value is URL-encoded as UTF-8, so "a;b" is sent as a%3Bb and cannot split
                // into a second cookie. The name is written as is, and an empty value gives
                // name=;.
                val = Util.isEmpty(entry.getValue()) ? val : URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                FQLWebViewManager.uploadErrorMsg(90040001, e, 4);
            }
            sb.append(key).append("=").append(val).append(";");
        }
        return sb;
    }

    /**
     * 根据当前url匹配cookie host，未匹配时返回默认host
     */
    @Override
    public String getCookieHost(String url) {
        // Returns the first table key that the request's host contains, so a subdomain of a mapped
        // key returns that key. If no key matches, the default host is returned, and HashMap order
        // decides which key wins when several match.
        String host = getHostFromUrl(url);

        for (String url_key : mHostUrlMap.keySet()) {
            if (host.contains(url_key)) {
                return url_key;
            }
        }
        return DEFAULT_COOKIE_HOST;
    }

    /**
     * @param url 当前url
     * @return cookieurl
     */
    @Override
    public String getCookieUrl(String url) {
        // Uses the same substring match as getCookieHost, but returns the URL mapped to the
        // matched key, or the default cookie URL.
        String host = getHostFromUrl(url);

        for (String url_key : mHostUrlMap.keySet()) {
            if (host.contains(url_key)) {
                return mHostUrlMap.get(url_key);
            }
        }
        return DEFAULT_COOKIE_URL;
    }

    // 新的user-agent
    @Override
    public String getExternalUserAgent() {
        // Joins three ;-separated parts: a fixed partner tag, the app version from BaseApp, and
        // the device manufacturer in upper case, which is empty when Build.MANUFACTURER is empty.
        StringBuilder sb = new StringBuilder();

        sb.append("demo_partner_android_4.12.0");
        sb.append(";");
        sb.append("demo_android_" + BaseApp.getVersionStr());
        sb.append(";");
        String sManufacturer = CommonUtils.defaultIfEmpty(Build.MANUFACTURER, "").toUpperCase(); // 完整的厂商信息
        sb.append("Manufacturer" + "_" + sManufacturer);
        return sb.toString();
    }

    /**
     * 初始化cookie
     *
     * @return 返回cookie map
     */
    @Override
    public Map<String, String> getInitCookieMap(String url) {
        // Builds a new map on each call, so callers may change the result without touching the
        // stored cookies.
        return initCommonCookie(url);
    }

    /**
     * 获取Weex的cookie
     *
     * @param url     h5地址
     * @return StringBuilder ，接受cookie
     */
    @Override
    public StringBuilder getWeexCookie(Context context, String url) {

        StringBuilder sb = new StringBuilder();
        // Unlike getCookie, a null context returns an empty builder before any cookie is built.
        // Emptiness is judged by isCookieEmpty, and the name=value; output is otherwise the same.
        if (context == null) {
            return sb;
        }

        Map<String, String> allCookies = getInitCookieMap(url);
        if (isCookieEmpty(allCookies)) {
            return sb;
        }
        Iterator<Map.Entry<String, String>> iterator = allCookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            //key,value 防止头部信息注入导致攻击
            String key = entry.getKey();
            String val = "";
            try {
                val = isCookieEmpty(entry.getValue()) ? val : URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                FQLWebViewManager.uploadErrorMsg(90040001, e, 4);
            }
            sb.append(key).append("=").append(val).append(";");
        }
        return sb;
    }

    /**
     * 初始化cookie名单
     */
    @Override
    public void init(Context context) {
        // Replaces the empty sets made by the field initializers. Until this runs, the store
        // methods drop no names and send every cookie to the per-host map.
        initSpecCookieMap();
        initOnlyStoreCookieMap();
    }

    /**
     * 从配置中读取host与url的对应关系
     */
    public void setHostUrlFromNet() {

        //key中配置域名和路径的map
        StaticItem item = AppRouterManager.getStaticItemByKey("set_host_url");
        // The set_host_url item carries JSON of the form {"config":[{"host":..,"url":..}]}. If the
        // item is missing or its arguments are empty, the table is left unchanged.
        if (item == null || TextUtils.isEmpty(item.mArguments)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(item.mArguments);
            JSONArray config = jsonObject.optJSONArray("config");
            if (config != null && config.length() > 0) {
                // Each object adds or replaces one host-to-URL pair in the shared table, and
                // entries that are not objects are skipped. A parse error partway through keeps
                // the pairs already added.
                for (int i = 0; i < config.length(); i++) {
                    JSONObject itemObj = config.optJSONObject(i);
                    if (itemObj != null) {
                        String host = itemObj.optString("host");
                        String url = itemObj.optString("url");
                        mHostUrlMap.put(host, url);
                    }
                }
            }
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90003717, e, 0);
        }
        LogUtils.i("----cookie host url", mHostUrlMap.toString());
    }

    @Override
    public void storeWebCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!needStoreCookie(url)) {
            return;
        }
        try {
            URI uri = new URI(getCookieUrl(url));
            if (TextUtils.isEmpty(cookie)) {
                return;
            }
            // Cookie text has the form "a=1; b=2". Each segment is split at its first '=', so
            // "k=x=y" gives name k and value x=y, and both sides are trimmed.
            String[] cookies = cookie.split(";");
            if (cookies == null) {
                return;
            }

            for (String tempCookie : cookies) {
                // A segment without '=' makes substring throw. The outer catch then ends the loop,
                // so later segments of the same string are not stored.
                int indx = tempCookie.indexOf('=');
                HttpCookie httpCookie = new HttpCookie(tempCookie.substring(0, indx).trim(), tempCookie.substring
                        (indx + 1, tempCookie.length()).trim());
                //手动设置domain
                httpCookie.setDomain(getCookieUrl(url));
                //跳过特殊cookie
                String key = httpCookie.getName();
                // Names the app supplies itself are dropped, and only the name and value go on to
                // storeCookie.
                if (isSpecCookie(key)) {
                    continue;
                }

                storeCookie(url, key, httpCookie.getValue());
            }

        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90040001, e, 4);
        }
    }

    /**
     * 处理Weex请求返回的Set-Cookie
     */
    @Override
    public void storeWeexCookie(Context context, String url, Map<String, List<String>> map) {
        // Nothing is stored when the header map, the URL or the Set-Cookie list is empty. The
        // lookup uses the exact key "Set-Cookie".
        if (Util.isEmpty(map)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> listKey = map.get("Set-Cookie");
        if (Util.isEmpty(listKey)) {
            return;
        }
        for (int i = 0; i < listKey.size(); i++) {
            String cookie = listKey.get(i);
            if (!TextUtils.isEmpty(cookie)) { // key 不为空
                List<HttpCookie> cookieSet;
                try {
                    // A header that HttpCookie.parse rejects is reported and skipped, and the
                    // remaining headers are still processed.
                    cookieSet = HttpCookie.parse(cookie);
                } catch (IllegalArgumentException e) {
                    FQLWebViewManager.uploadErrorMsg(90040001, e, 4);
                    continue;
                }
                if (Util.isEmpty(cookieSet)) {
                    continue;
                }
                try {
                    URI uri = new URI(getCookieUrl(url));
                    // Only the first parsed cookie of each header is used. Attributes such as path
                    // or expiry are dropped, because storeCookie keeps only the name and value.
                    HttpCookie httpCookie = cookieSet.get(0);
                    if (httpCookie == null) {
                        continue;
                    }
                    //跳过特殊的cookie
                    String key = httpCookie.getName();
                    if (isSpecCookie(key)) {
                        continue;
                    }
                    storeCookie(url, key, httpCookie.getValue());
                } catch (URISyntaxException e) {
                    FQLWebViewManager.uploadErrorMsg(90040001, e, 4);
                }
            }
        }
    }

    /**
     * A cookie that only the app keeps goes to the memory store; any other is kept for its cookie
     * host, so the common cookies of later pages and Weex requests on that host carry it.
     */
    private void storeCookie(String url, String key, String value) {
        if (onlyNeedStoreCookieMap.contains(key)) {
            storeMemoryCookie(key, value);
        } else {
            String host = getCookieHost(url);
            // The lock on the static map stops two threads storing for a new host from each
            // creating an inner map and losing one set of values.
            synchronized (mWeexSpecCookiesMap) {
                HashMap<String, String> hostCookies = mWeexSpecCookiesMap.get(host);
                if (hostCookies == null) {
                    hostCookies = new HashMap<>();
                    mWeexSpecCookiesMap.put(host, hostCookies);
                }
                hostCookies.put(key, value);
            }
        }
    }

    @Override
    public void storeMemoryCookie(String key, String cookieString) {
        // Null or empty keys and values are ignored, which also keeps nulls out of the
        // ConcurrentHashMap. A later value for a key replaces the earlier one.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cookieString)) {
            memShareCookieMap.put(key, cookieString);
        }
    }

    public static void setWebViewCookie(Context context, String domain, HashMap<String, String> cookies,
                                          long cookieExpires) {
        if (EmptyUtils.isNotEmpty(domain)) {
            // A leading dot covers subdomains: a.b becomes .a.b.
            if (!domain.startsWith(".")) {
                domain = "." + domain;
            }
            // With a context and cookies, each pair is written as "name=value; path=/;
            // domain=.a.b; expires=..; ". When cookies are null or empty, every X5 cookie is
            // cleared instead, and a null context with cookies does nothing.
            if (context != null && EmptyUtils.isNotEmpty(cookies)) {
                CookieSyncManager.createInstance(context.getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Iterator<String> iterator = cookies.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = cookies.get(key);
                    StringBuilder cockieStr = new StringBuilder();
                    cockieStr.append(key).append("=").append(value).append("; ");
                    cockieStr.append("path=/").append("; ");
                    if (!TextUtils.isEmpty(domain)) {
                        cockieStr.append("domain=").append(domain).append("; ");
                    }
                    if (cookieExpires > 0) {
                        // The expiry is now plus cookieExpires, formatted as d MMM yyyy HH:mm:ss
                        // GMT in English and in the GMT zone. A cookieExpires of zero or less
                        // leaves out expires, so the cookie lasts only for the session.
                        DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", new Locale("en"));
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String dateString = dateFormat.format(new Date(System.currentTimeMillis() + cookieExpires));
                        cockieStr.append("expires=").append(dateString).append("; ");
                    }
                    cookieManager.setCookie(domain, cockieStr.toString());
                }
                // Persists the writes, through the sync manager below API 21 and through flush
                // from API 21 on.
                if (Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            } else if (cookies == null || cookies.isEmpty()) {
                clearX5WebViewCookies(context);
            }
        }
    }

    public static void setWeexCookie(Context context, String domain, HashMap<String, String> cookies) {
        if (!EmptyUtils.isNotEmpty(domain)) {
            return;
        }
        if (context == null || !EmptyUtils.isNotEmpty(cookies)) {
            return;
        }
        // The caller's map object itself is stored and replaces any earlier map for this domain.
        // initCommonCookie merges it into requests whose URL contains the domain, and storeCookie
        // adds to it when the cookie host equals the domain.
        mWeexSpecCookiesMap.put(domain, cookies);
    }
}
