/*
 * Router contract that AppRouterManager holds and forwards to: it binds and clears config,
 * resolves URLs and keys to items, dispatches jumps and accepts listeners.
 */
package com.zaltavel.component.approuter;

import android.content.Context;
import android.os.Bundle;

import com.zaltavel.component.basebizinterface.approuter.CustomHomeTabDataListener;
import com.zaltavel.component.basebizinterface.approuter.JumpManageListener;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import java.util.ArrayList;

public interface IRouter {
    /**
     * Its boolean result is returned unchanged through AppRouterManager and
     * GetAppConfigResolver.parseData.
     */
    boolean bindRouterConfig(String routerConfig);

    void deleteAll();

    /**
     * AppRouterManager never calls this overload; its four-argument method calls the five-argument
     * one with true.
     */
    boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras);

    boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle extras, boolean isH5FirstAsCandidate);

    RouterItem getCurrentRouterItem();

    RouterItem getRouterItemByKey(String keyWords);

    RouterItem getRouterItemByUrl(String url);

    ArrayList<SidebarItem> getSidebarItemList();

    ArrayList<String> getSidebarKeyList();

    ArrayList<RouterItem> getSidebarRouterItemList();

    StaticItem getStaticItemByKey(String keyWords);

    String getUrlByKey(String key);

    void setCustomHomeTabDataListener(CustomHomeTabDataListener listener);

    void setJumpManageListener(JumpManageListener listener);

    boolean useLocalData();
}
