/*
 * Routes a jump URL to a page by matching it against regex entries parsed from a JSON config, then
 * hands the chosen entry to the registered JumpManageListener to open a home tab, native, Weex,
 * Flutter or web view page. bindRouterConfig saves the JSON in private SharedPreferences, and
 * lookups reparse it from there when mAppRouterData is still null. A URL lookup searches the list
 * for the URL's host first, then the lists of every other host. dispatchUrlJump does nothing until
 * setJumpManageListener has been called, and setCustomHomeTabDataListener can replace the sidebar
 * keys as the source of home-tab positions.
 */
package com.zaltavel.component.approuter.approuter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.approuter.AppRouterUtils;
import com.zaltavel.component.approuter.IRouter;
import com.zaltavel.component.approuter.Recorder;
import com.zaltavel.component.basebizinterface.approuter.CustomHomeTabDataListener;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * 基于 Json 的路由管理器。
 */
public class AppRouter implements IRouter {
    public static final String PAGE_TYPE_FLUTTER = "flutter";
    public static final String PAGE_TYPE_H5 = "h5";
    public static final String PAGE_TYPE_NATIVE = "native";
    public static final String PAGE_TYPE_WEEX = "weex";
    private static final String APP_ROUTER_JSON = "app_router_json";
    private static final String SP_NAME = "AppRouter2Data";
    /**
     * Created once by getInstance and keeps the Context from that first call.
     */
    private static AppRouter sAppRouterInstance;
    /**
     * Static, so it is shared across calls; dispatchUrlJump returns false while it is null.
     */
    private static JumpManageListener sAppRouterListener;
    /**
     * When it supplies a non-empty key list, home-tab positions come from that list instead of the
     * sidebar keys.
     */
    private static CustomHomeTabDataListener sHomeTabDataListener;
    /**
     * AppRouterData 因为配置文件可能会被重新设置的缘故，使用volatile。volatile 具有可见性和禁止指令重排，能保证当重新读取配置文件时，上层使用END当中能找到最新的 AppRouterData。
     */
    private volatile AppRouterData mAppRouterData;
    /**
     * Written by dispatchUrlJump without locking, and set to null when a URL matched no entry.
     */
    private RouterItem mCurrentRouterItem = null;
    private final Context mContext;
    private SharedPreferences mSp;

    private AppRouter(Context context) {
        mContext = context;
        // Private preferences file that holds the raw config JSON under APP_ROUTER_JSON.
        mSp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The tab index is the key's index in the custom tab key list when that list is non-empty,
     * otherwise its index in the sidebar keys; for sidebar keys [home, mine], key "mine" gives
     * position 1. A non-empty custom list that lacks the key returns false without trying the
     * sidebar keys. The caller has already checked that sAppRouterListener is non-null.
     */
    private boolean attachToHomeActivity(Context context, RouterItem routerItem, String url) {
        if (mAppRouterData != null && sHomeTabDataListener != null && sHomeTabDataListener.getCustomHomeTabKeyList() != null && sHomeTabDataListener.getCustomHomeTabKeyList().size() > 0) {
            int position = sHomeTabDataListener.getCustomHomeTabKeyList().indexOf(routerItem.mKey);
            if (position > -1) {
                return sAppRouterListener.attachToHomeActivity(context, position, routerItem, url);
            }
        } else if (mAppRouterData != null && mAppRouterData.mSidebarKeys != null) {
            int position = mAppRouterData.mSidebarKeys.indexOf(routerItem.mKey);
            if (position > -1) {
                return sAppRouterListener.attachToHomeActivity(context, position, routerItem, url);
            }
        }
        return false;
    }

    /**
     * The exclude list is compared by identity, so the host list already searched is skipped.
     * HashMap order decides which host wins when entries under several hosts match.
     */
    private RouterItem findFromAll(String url, HashMap<String, LinkedList<RouterItem>> maps, LinkedList exclude) {
        for (Map.Entry<String, LinkedList<RouterItem>> entry : maps.entrySet()) {
            LinkedList<RouterItem> list = entry.getValue();
            if (list == null || list == exclude) {
                continue;
            }
            RouterItem item = findFromList(url, list);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * 从给定的集合中找出与 url 相对应的 RouterItem 对象
     *
     * @param url        跳转url
     * @param linkedList 待查找的集合
     */
    private RouterItem findFromList(String url, LinkedList<RouterItem> linkedList) {
        // Returns the first item in list order whose pattern matches the whole URL, because
        // matches() is used rather than find(). A null list or an empty URL gives null. A
        // PatternSyntaxException is reported and the scan moves on to the next item.
        if (linkedList != null) {
            for (int i = 0; i < linkedList.size(); i++) {
                RouterItem item = linkedList.get(i);
                try {
                    if (item.mPattern != null && !TextUtils.isEmpty(url)) {
                        if (item.mPattern.matcher(url).matches()) {
                            return item;
                        }
                    }
                } catch (PatternSyntaxException e) {
                    Recorder.uploadErrorMsg(90061300, e, 6);
                }
            }
        }
        return null;
    }

    public static AppRouter getInstance(Context context) {
        // Double-checked creation; the Context from any later call is ignored.
        if (sAppRouterInstance == null) {
            synchronized (AppRouter.class) {
                if (sAppRouterInstance == null) {
                    sAppRouterInstance = new AppRouter(context);
                }
            }
        }
        return sAppRouterInstance;
    }

    /**
     * 判断 AppRouterData 是否可用
     *
     * @return 是否不可用
     */
    private boolean isAppRouterDataNull() {
        // Lazily loads the saved JSON and caches the result, so only the first lookup after
        // start-up pays for the parse. Returns true only when nothing is saved or the saved JSON
        // fails to parse.
        if (mAppRouterData == null) {
            mAppRouterData = resolverLocalData();
            if (mAppRouterData == null) {
                if (AppRouterManager.DEBUG) {
                    Recorder.logI("AppRouter", "AppRouter:AppRouterData is null.");
                }
                return true;
            }
        }
        return false;
    }

    private boolean openWeexActivity(Context context, RouterItem routerItem, String url, int requestCode, Bundle args) {
        // Opens only when the item's weex string parses into a config whose enable flag is set.
        if (resolverWxConfig(routerItem)) {
            if (routerItem.mWxPageConfig.enable) {
                return sAppRouterListener.openWeexActivity(context, routerItem, url, requestCode, args);
            }
        }
        return false;
    }

    /**
     * 读取本地的配置JSON字符串并解析
     */
    private AppRouterData resolverLocalData() {
        // The empty default means no config has been bound yet, which gives null.
        String json = mSp.getString(APP_ROUTER_JSON, "");
        if (!TextUtils.isEmpty(json)) {
            return AppRouterDataResolver.resolver(json);
        }
        return null;
    }

    /**
     * 解析控制 Wx 页面的配置
     *
     * @param item RouterItem 对象
     */
    private boolean resolverWxConfig(RouterItem item) {
        // The parsed config is cached on the item, so later calls reuse it. Sidebar items may
        // already carry one from the resolver. A null result or any exception from parsing gives
        // false.
        if (item == null || TextUtils.isEmpty(item.mWeex)) {
            return false;
        }
        if (item.mWxPageConfig != null) {
            return true;
        }
        try {
            WxPageConfig config = WxPageConfig.resolver(item.mWeex);
            if (config != null) {
                config.key = item.mKey;
                item.mWxPageConfig = config;
            } else {
                return false;
            }
        } catch (Exception ignore) {
            return false;
        }
        return true;
    }

    @Override
    public boolean bindRouterConfig(String json) {
        synchronized (AppRouter.class) {
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            // The JSON is saved before parsing, so a string that fails to parse is still kept. In
            // that case mAppRouterData becomes null and false is returned. apply() writes to disk
            // asynchronously.
            mSp.edit().putString(APP_ROUTER_JSON, json).apply();
            mAppRouterData = AppRouterDataResolver.resolver(json);
            return mAppRouterData != null;
        }
    }

    @Override
    public void deleteAll() {
        synchronized (AppRouter.class) {
            // Only the router map and the static items are cleared, and mAppRouterData stays
            // non-null. Sidebar lists survive until the next bind or reload, while the preferences
            // file is wiped entirely.
            if (mAppRouterData != null) {
                if (mAppRouterData.mRouterMap != null) {
                    mAppRouterData.mRouterMap.clear();
                }
                if (mAppRouterData.mStaticItems != null) {
                    mAppRouterData.mStaticItems.clear();
                }
            }
            mSp.edit().clear().apply();
        }
    }

    @Override
    public boolean dispatchUrlJump(Context context, String jumpUrl, int requestCode, Bundle args) {
        // Passes true, so a URL that matches nothing falls back to the web view.
        return dispatchUrlJump(context, jumpUrl, requestCode, args, true);
    }

    @Override
    public RouterItem getCurrentRouterItem() {
        return mCurrentRouterItem;
    }

    @Override
    public RouterItem getRouterItemByKey(String key) {
        synchronized (AppRouter.class) {
            // Both this path and a missing key return an empty RouterItem rather than null, so
            // callers need no null check.
            if (isAppRouterDataNull()) {
                return new RouterItem();
            }
            if (mAppRouterData != null && !TextUtils.isEmpty(key) && mAppRouterData.mRouterMap != null) {
                // Linear scan over every host list; with duplicate keys, the first one found in
                // HashMap order is returned.
                Iterator<Map.Entry<String, LinkedList<RouterItem>>> iterator = mAppRouterData.mRouterMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LinkedList<RouterItem>> entry = iterator.next();
                    LinkedList<RouterItem> list = entry.getValue();
                    for (RouterItem item : list) {
                        if (key.equals(item.mKey)) {
                            if (AppRouterManager.DEBUG) {
                                Recorder.logI("AppRouter", "AppRouter:Found key from JumpConfigMap. key = " + key);
                            }
                            return item;
                        }
                    }
                }
            }
            Recorder.logI("AppRouter", "AppRouter:Not found key = " + key);
            return new RouterItem();
        }
    }

    @Override
    public RouterItem getRouterItemByUrl(String url) {
        synchronized (AppRouter.class) {
            if (TextUtils.isEmpty(url)) {
                if (AppRouterManager.DEBUG) {
                    Recorder.logI("AppRouter", "AppRouter:Url is null.");
                }
                return null;
            }
            // Unlike the key lookups, a miss here returns null.
            if (isAppRouterDataNull()) {
                return null;
            }
            if (mAppRouterData != null && mAppRouterData.mRouterMap != null && mAppRouterData.mRouterMap.size() > 0) {
                // Entries were bucketed by the host of their regExpUrl, so this bucket holds the
                // entries most likely to match. For example, a URL on host a.com tries
                // map["a.com"] first, then every other bucket.
                String host = AppRouterUtils.getHost(url);
                LinkedList<RouterItem> list = mAppRouterData.mRouterMap.get(host);
                RouterItem item = findFromList(url, list);
                if (item == null) {
                    item = findFromAll(url, mAppRouterData.mRouterMap, list);
                    if (AppRouterManager.DEBUG) {
                        if (item != null) {
                            Recorder.logI("AppRouter", "AppRouter:Found RouterItem from All. JumpUrl = " + url + " " + item.toString());
                        } else {
                            Recorder.logI("AppRouter", "AppRouter:Not found RouterItem. JumpUrl = " + url);
                        }
                    }
                } else {
                    if (AppRouterManager.DEBUG) {
                        Recorder.logI("AppRouter", "AppRouter:Found RouterItem from list. JumpUrl = " + url + " " + item.toString());
                    }
                }
                return item;
            }
            return null;
        }
    }

    @Override
    public ArrayList<SidebarItem> getSidebarItemList() {
        // These sidebar getters do not lazily load, so they return null until data has been bound
        // or loaded, and they hand out the live lists.
        if (mAppRouterData != null) {
            return mAppRouterData.mSidebarItems;
        }
        return null;
    }

    @Override
    public ArrayList<String> getSidebarKeyList() {
        if (mAppRouterData != null) {
            return mAppRouterData.mSidebarKeys;
        }
        return null;
    }

    @Override
    public ArrayList<RouterItem> getSidebarRouterItemList() {
        if (mAppRouterData != null) {
            return mAppRouterData.mSidebarRouterList;
        }
        return null;
    }

    @Override
    public StaticItem getStaticItemByKey(String key) {
        synchronized (AppRouter.class) {
            // Mirrors getRouterItemByKey: a missing key gives an empty StaticItem.
            if (isAppRouterDataNull()) {
                return new StaticItem();
            }
            if (mAppRouterData != null && !TextUtils.isEmpty(key) && mAppRouterData.mStaticItems != null) {
                for (StaticItem item : mAppRouterData.mStaticItems) {
                    if (key.equals(item.mKey)) {
                        if (AppRouterManager.DEBUG) {
                            Recorder.logI("AppRouter", "AppRouter:Found key from OtherConfigList. key = " + key);
                        }
                        return item;
                    }
                }
            }
            Recorder.logI("AppRouter", "AppRouter:Not found key = " + key);
            return new StaticItem();
        }
    }

    @Override
    public String getUrlByKey(String key) {
        // getRouterItemByKey never returns null, so an unknown key yields the default mUrl of a
        // fresh RouterItem.
        RouterItem item = getRouterItemByKey(key);
        return item != null ? item.mUrl : null;
    }

    @Override
    public void setCustomHomeTabDataListener(CustomHomeTabDataListener tabDataListener) {
        sHomeTabDataListener = tabDataListener;
    }

    @Override
    public void setJumpManageListener(JumpManageListener jumpManageListener) {
        sAppRouterListener = jumpManageListener;
    }

    @Override
    public boolean useLocalData() {
        // Replaces the in-memory data with whatever is saved, without taking the class lock;
        // returns false if nothing is saved or it fails to parse.
        mAppRouterData = resolverLocalData();
        return mAppRouterData != null;
    }

    @Override
    public boolean dispatchUrlJump(Context context, String jumpUrl, int requestCode, Bundle args, boolean defaultOpenWebView) {
        if (context != null && !TextUtils.isEmpty(jumpUrl) && sAppRouterListener != null) {
            RouterItem routerItem = getRouterItemByUrl(jumpUrl);
            // Set before any listener call, so getCurrentRouterItem already reflects this URL
            // during those calls.
            mCurrentRouterItem = routerItem;
            if (routerItem != null && !TextUtils.isEmpty(routerItem.mPageType)) {
                // Lower-cased so that "Native" or "WEEX" in the config still match; an "h5" type
                // has no branch and goes on to the override and web view steps.
                String pageType = routerItem.mPageType.toLowerCase();
                // A home tab takes priority over the page type: a native entry whose key is a tab
                // is shown as that tab.
                if (attachToHomeActivity(context, routerItem, jumpUrl)) {
                    return true;
                }
                if (PAGE_TYPE_NATIVE.equals(pageType)) {
                    if (sAppRouterListener.openNativeActivity(context, routerItem, jumpUrl, requestCode, args)) {
                        return true;
                    }
                }
                if (PAGE_TYPE_WEEX.equals(pageType)) {
                    if (openWeexActivity(context, routerItem, jumpUrl, requestCode, args)) {
                        return true;
                    }
                }
                if (PAGE_TYPE_FLUTTER.equals(pageType)) {
                    if (sAppRouterListener.openFlutterActivity(context, routerItem, jumpUrl, requestCode, args)) {
                        return true;
                    }
                }
            }
            // Reached when there is no entry or page type, or when the typed open returned false;
            // the listener may claim the URL first.
            if (sAppRouterListener.isOverrideUrl(context, jumpUrl)) {
                return true;
            }
            if (defaultOpenWebView) {
                // routerItem may be null here when the URL matched nothing.
                return sAppRouterListener.openWebViewActivity(context, routerItem, jumpUrl, requestCode, args);
            }
        }

        return false;
    }
}
