/*
 * Service contract for URL routing, resolvable through ARouter as an IProvider. It takes a JSON
 * routing configuration and dispatches URL jumps with a request code and Bundle. It also looks up
 * route and static entries by key or URL, exposes sidebar data, and accepts the tab-key and
 * jump-handling listeners.
 */
package com.zaltavel.component.basebizinterface.approuter;

import android.content.Context;
import android.os.Bundle;

import com.zaltavel.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

public interface IAppRouter extends IProvider {
    boolean bindRouterConfig(String configJson);
    boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle bundle);
    boolean dispatchUrlJump(Context context, String url, int requestCode, Bundle bundle, boolean custom);
    void deleteAll();

    String getUrlByKey(String key);

    ArrayList<SidebarItem> getSidebarItemList();
    ArrayList<String> getSidebarKeyList();
    ArrayList<RouterItem> getSidebarRouterItemList();
    RouterItem getRouterItemByUrl(String url);
    RouterItem getRouterItemByKey(String key);
    StaticItem getStaticItemByKey(String key);
    RouterItem getCurrentRouterItem();

    void setHomeTabDataListener(CustomHomeTabDataListener listener);
    void setJumpManageListener(JumpManageListener listener);
    boolean useLocalData();
}
