/*
 * Implements IAppRouter by forwarding every method unchanged to the static AppRouterManager, so
 * all instances share one router and one set of listeners, and calling init or a setter on any
 * instance affects the others. Results follow the manager's rules: false or null until init has
 * built the router.
 */
package com.zaltavel.component.approuter;

import android.content.Context;
import android.os.Bundle;

import com.zaltavel.component.basebizinterface.approuter.CustomHomeTabDataListener;
import com.zaltavel.component.basebizinterface.approuter.IAppRouter;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;

public class CcAppRouter implements IAppRouter {
    /**
     * Returns false, with no parsing, while the manager has no router.
     */
    @Override
    public boolean bindRouterConfig(String jsonStr) {
        return AppRouterManager.bindRouterConfig(jsonStr);
    }

    @Override
    public void deleteAll() {
        AppRouterManager.deleteAll();
    }

    /**
     * Goes through the manager's four-argument method, which passes true as the last flag.
     */
    @Override
    public boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras) {
        return AppRouterManager.dispatchUrlJump(context, url, requestCode, extras);
    }

    @Override
    public RouterItem getCurrentRouterItem() {
        return AppRouterManager.getCurrentRouterItem();
    }

    @Override
    public RouterItem getRouterItemByKey(String key) {
        return AppRouterManager.getRouterItemByKey(key);
    }

    @Override
    public RouterItem getRouterItemByUrl(String url) {
        return AppRouterManager.getRouterItemByUrl(url);
    }

    @Override
    public ArrayList<SidebarItem> getSidebarItemList() {
        return AppRouterManager.getSidebarItemList();
    }

    @Override
    public ArrayList<String> getSidebarKeyList() {
        return AppRouterManager.getSidebarKeyList();
    }

    @Override
    public ArrayList<RouterItem> getSidebarRouterItemList() {
        return AppRouterManager.getSidebarRouterItemList();
    }

    @Override
    public StaticItem getStaticItemByKey(String key) {
        return AppRouterManager.getStaticItemByKey(key);
    }

    @Override
    public String getUrlByKey(String key) {
        return AppRouterManager.getUrlByKey(key);
    }

    /**
     * Reassigns the shared router from this context through AppRouterManager.init; every other
     * instance and static caller then uses it.
     */
    @Override
    public void init(Context context) {
        AppRouterManager.init(context);
    }

    /**
     * The manager stores the listener even before init and attaches it when the router is created.
     */
    @Override
    public void setHomeTabDataListener(CustomHomeTabDataListener listener) {
        AppRouterManager.setHomeTabDataListener(listener);
    }

    @Override
    public void setJumpManageListener(JumpManageListener listener) {
        AppRouterManager.setJumpManageListener(listener);
    }

    @Override
    public boolean useLocalData() {
        return AppRouterManager.useLocalData();
    }

    @Override
    public boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras, boolean resultCallback) {
        return AppRouterManager.dispatchUrlJump(context, url, requestCode, extras, resultCallback);
    }
}
