/*
 * Static entry point to the app router: it holds one IRouter built by AppRouter.getInstance from
 * the context given to init, and forwards lookups, jumps and config binding to it. Until init has
 * run, every forwarding method does nothing and returns false or null. Listeners set before init
 * are kept in static fields and attached when createRouter builds the router; listeners set
 * afterwards are also pushed straight to the router. It also sends two requests through
 * SafeRequest: one for the full router config, whose resolver binds it, and one for the hotfix
 * item.
 */
package com.zaltavel.component.approuter;

import android.content.Context;
import android.os.Bundle;

import com.zaltavel.component.approuter.approuter.AppRouter;
import com.zaltavel.component.basebizinterface.approuter.CustomHomeTabDataListener;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;

import java.util.ArrayList;

public class AppRouterManager {
    /**
     * Checked by AppRouterUtils.getHost to decide whether a malformed URL is also written to the
     * error log; the error upload there happens either way.
     */
    public static boolean DEBUG = false; //默认线上模式

    /**
     * Null until createRouter runs; each forwarding method below tests it, so calls made before
     * init are ignored rather than failing.
     */
    private static IRouter mAppRouter;
    private static Context mContext;
    /**
     * Kept even while no router exists so createRouter can attach it later; replaced by each
     * setJumpManageListener call.
     */
    private static JumpManageListener mJumpManageListener;
    private static CustomHomeTabDataListener sHomeTabDataListener;

    public static boolean bindRouterConfig(String jsonStr) {
        if (mAppRouter != null)
            return mAppRouter.bindRouterConfig(jsonStr);
        return false;
    }

    /**
     * Reads mContext, so it relies on init having stored the context first. Each call reassigns
     * mAppRouter from AppRouter.getInstance and reattaches whichever listeners have been stored; a
     * listener that is still null is not set on the new router.
     */
    public static void createRouter() {
        mAppRouter = AppRouter.getInstance(mContext);
        if (mJumpManageListener != null) {
            mAppRouter.setJumpManageListener(mJumpManageListener);
        }

        if (sHomeTabDataListener != null) {
            mAppRouter.setCustomHomeTabDataListener(sHomeTabDataListener);
        }
    }

    public static void deleteAll() {
        if (mAppRouter != null)
            mAppRouter.deleteAll();
    }

    /**
     * 跳转
     */
    public static boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras, boolean resultCallback) {
        if (mAppRouter != null) {
            return mAppRouter.dispatchUrlJump(context, url, requestCode, extras, resultCallback);
        }
        return false;
    }

    /**
     * 跳转
     */
    public static boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras) {
        // Defaults the final flag to true.
        return dispatchUrlJump(context, url, requestCode, extras, true);
    }

    /**
     * Asks the server for the HOTFIX config type and reports through resultListener: the first
     * parsed hotfix item, or null when that list is empty or absent or the request fails, so null
     * does not tell a failure from having no patch. With a null listener no request is sent.
     */
    public static void getAppPatch(final IPatchResult resultListener) {
        if (resultListener == null) {
            return;
        }
        BaseRequestBody scene = new GetAppConfigByTypeScene(GetAppConfigByTypeScene.HOTFIX);
        SafeRequest.doScene(scene, GetAppConfigByTypeResolver.class, new OnNetCallBack<GetAppConfigByTypeResolver>() {
            @Override
            public void onSuccess(GetAppConfigByTypeResolver data) {
                if (resultListener != null) {
                    // Only index 0 is used; with items [a, b] the listener receives a and b is
                    // dropped.
                    if (data.mHotFixItems != null && data.mHotFixItems.size() > 0) {
                        StaticItem staticItem = data.mHotFixItems.get(0);
                        resultListener.onResult(staticItem);
                    } else {
                        resultListener.onResult(null);
                    }
                }
            }

            @Override
            public void onFailed(NetworkException e) {
                if (resultListener != null) {
                    resultListener.onResult(null);
                }
            }
        });
    }

    public static IRouter getAppRouter() {
        return mAppRouter;
    }

    /**
     * Fetches the full app config. Binding happens inside GetAppConfigResolver.parseData, which
     * passes the new_app_config object to bindRouterConfig, so this method only relays success or
     * failure to callBack, which may be null.
     */
    public static void getAppRouterData(final OnNetCallBack<GetAppConfigResolver> callBack) {
        BaseRequestBody scene = new GetAppConfigScene();
        SafeRequest.doScene(scene, GetAppConfigResolver.class, new OnNetCallBack<GetAppConfigResolver>() {
            @Override
            public void onSuccess(GetAppConfigResolver body) {
                if (callBack != null)
                    callBack.onSuccess(body);
            }

            @Override
            public void onFailed(NetworkException e) {
                if (callBack != null)
                    callBack.onFailed(e);
            }
        });
    }

    public static RouterItem getCurrentRouterItem() {
        if (mAppRouter != null)
            return mAppRouter.getCurrentRouterItem();
        return null;
    }

    public static RouterItem getRouterItemByKey(String key) {
        if (mAppRouter != null)
            return mAppRouter.getRouterItemByKey(key);
        return null;
    }

    public static RouterItem getRouterItemByUrl(String url) {
        if (mAppRouter != null)
            return mAppRouter.getRouterItemByUrl(url);
        return null;
    }

    public static ArrayList<SidebarItem> getSidebarItemList() {
        if (mAppRouter != null)
            return mAppRouter.getSidebarItemList();
        return null;
    }

    public static ArrayList<String> getSidebarKeyList() {
        if (mAppRouter != null)
            return mAppRouter.getSidebarKeyList();
        return null;
    }

    public static ArrayList<RouterItem> getSidebarRouterItemList() {
        if (mAppRouter != null)
            return mAppRouter.getSidebarRouterItemList();
        return null;
    }

    public static StaticItem getStaticItemByKey(String key) {
        if (mAppRouter != null)
            return mAppRouter.getStaticItemByKey(key);
        return null;
    }

    public static String getUrlByKey(String key) {
        if (mAppRouter != null)
            return mAppRouter.getUrlByKey(key);
        return null;
    }

    /**
     * Must run before any other call here; it stores the context and then builds the router, in
     * that order, because createRouter reads mContext.
     */
    public static void init(Context context) {
        mContext = context;
        createRouter();
    }

    public static void setHomeTabDataListener(CustomHomeTabDataListener listener) {
        sHomeTabDataListener = listener;
        if (mAppRouter != null)
            mAppRouter.setCustomHomeTabDataListener(sHomeTabDataListener);
    }

    public static void setJumpManageListener(JumpManageListener listener) {
        mJumpManageListener = listener;
        if (mAppRouter != null)
            mAppRouter.setJumpManageListener(mJumpManageListener);
    }

    public static boolean useLocalData() {
        if (mAppRouter != null)
            return mAppRouter.useLocalData();
        return false;
    }

    public interface IPatchResult {
        void onResult(StaticItem staticItem);
    }

}
