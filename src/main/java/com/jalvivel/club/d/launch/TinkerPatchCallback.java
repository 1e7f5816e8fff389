/*
 * Passes the hot-fix item from HotFixNetCallback to TinkerHelper's requestPatch; the item is null
 * when the server gave none or the request failed.
 */
package com.jalvivel.club.d.launch;

import com.jalvivel.club.core.tinker.TinkerHelper;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

/**
 * 将获取到的热修复配置交给Tinker处理
 */
class TinkerPatchCallback implements AppRouterManager.IPatchResult {
    final HotFixLaunchTask task;

    TinkerPatchCallback(HotFixLaunchTask task) {
        this.task = task;
    }

    @Override
    public void onResult(StaticItem staticItem) {
        //开始ReqeustPatch
        TinkerHelper.getInstance().requestPatch(staticItem);
    }

}
