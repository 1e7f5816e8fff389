/*
 * Static facade over the IAppRouter service, fetched once from ARouter when the class is
 * initialised and kept in one static field. Each method forwards its arguments unchanged when the
 * service was found. Otherwise, boolean methods return false, object-returning methods return null
 * and void methods do nothing. Callers therefore must null-check every list or item result,
 * including the sidebar lists, which are null rather than empty when there is no service.
 */
package com.zaltavel.component.basebizinterface.approuter;

import android.content.Context;
import android.os.Bundle;

import com.zaltavel.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class SafeRouter {

    /**
     * Resolved during class initialisation and never reassigned in this class, so a service that
     * is missing at that moment stays missing for every later call.
     */
    private static IAppRouter sAppRouter = ARouter.getInstance().navigation(IAppRouter.class);

    public static boolean bindRouterConfig(String configJson) {
        if (sAppRouter != null) {
            return sAppRouter.bindRouterConfig(configJson);
        }
        return false;
    }

    public static void deleteAll() {
        if(sAppRouter != null) {
            sAppRouter.deleteAll();
        }
    }

    public static boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle bundle) {
        if (sAppRouter != null) {
            return sAppRouter.dispatchUrlJump(context, url, requestCode, bundle);
        }
        return false;
    }

    public static ArrayList<SidebarItem> getSidebarItemList() {
        if (sAppRouter != null) {
            return sAppRouter.getSidebarItemList();
        }
        // Returns null, not an empty list, when no router is bound; the other sidebar getters
        // below behave the same way.
        return null;
    }

    public static ArrayList<String> getSidebarKeyList() {
        if (sAppRouter != null) {
            return sAppRouter.getSidebarKeyList();
        }
        return null;
    }

    public static ArrayList<RouterItem> getSidebarRouterItemList() {
        if (sAppRouter != null) {
            return sAppRouter.getSidebarRouterItemList();
        }
        return null;
    }

    public static String getUrlByKey(String key) {
        if (sAppRouter != null) {
            return sAppRouter.getUrlByKey(key);
        }
        return null;
    }

    public static RouterItem getRouterItemByKey(String key) {
        if (sAppRouter != null) {
            return sAppRouter.getRouterItemByKey(key);
        }
        return null;
    }

    public static RouterItem getRouterItemByUrl(String url) {
        if (sAppRouter != null) {
            return sAppRouter.getRouterItemByUrl(url);
        }
        return null;
    }

    public static StaticItem getStaticItemByKey(String key) {
        if (sAppRouter != null) {
            return sAppRouter.getStaticItemByKey(key);
        }
        return null;
    }

    public static void setHomeTabDataListener(CustomHomeTabDataListener listener) {
        if (sAppRouter != null) {
            sAppRouter.setHomeTabDataListener(listener);
        }
    }

    public static void setJumpManageListener(JumpManageListener listener) {
        if (sAppRouter != null) {
            sAppRouter.setJumpManageListener(listener);
        }
    }

    public static RouterItem getCurrentRouterItem() {
        if (sAppRouter != null) {
            return sAppRouter.getCurrentRouterItem();
        }
        return null;
    }

    /**
     * Same as the four-argument dispatch, but passes the extra custom flag through to the service;
     * it also returns false when no router is bound.
     */
    public static boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle bundle, boolean custom) {
        if (sAppRouter != null) {
            return sAppRouter.dispatchUrlJump(context, url, requestCode, bundle, custom);
        }
        return false;
    }
}
