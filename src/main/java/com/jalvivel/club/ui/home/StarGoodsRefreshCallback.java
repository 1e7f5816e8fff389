/*
 * Replaces the fragment's goods list with freshly loaded goods. A failed request leaves the
 * current list and all fragment state as they were.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.StarGoodsListRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * 星值商品刷新回调——重置已有商品列表。
 */
class StarGoodsRefreshCallback extends OnNetCallBack<StarGoodsListRequest.StarGoodsListResult> {

    private final LxStarMallFragment fragment;

    StarGoodsRefreshCallback(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StarGoodsListRequest.StarGoodsListResult result) {
        fragment.replaceRightsGoods(result.getLxStarGoodsModule());
    }

    @Override
    public void onFailed(NetworkException exception) {
        // 静默失败
    }
}
