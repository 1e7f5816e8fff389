/*
 * Adapts the result of the hot-fix config request to the single-item IPatchResult callback. On
 * success it passes the first item of the resolver's hot-fix list, and it passes null when that
 * list is null or empty or when the request fails, so the callback gets exactly one call per
 * response either way.
 */
package com.jalvivel.club.d.launch;

import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.approuter.GetAppConfigByTypeResolver;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.util.ArrayList;

class HotFixNetCallback extends OnNetCallBack<GetAppConfigByTypeResolver> {
    final HotFixLaunchTask task;
    final AppRouterManager.IPatchResult callback;

    HotFixNetCallback(HotFixLaunchTask task, AppRouterManager.IPatchResult callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GetAppConfigByTypeResolver resolver) {
        ArrayList<StaticItem> hotFixItems = resolver.mHotFixItems;
        if (hotFixItems != null && hotFixItems.size() > 0) {
            //获取最新的HotFixItem对象
            callback.onResult(resolver.mHotFixItems.get(0));
        } else {
            callback.onResult(null);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        callback.onResult(null);
    }
}
