/*
 * Handles a load-more page of star goods for LxStarMallFragment. Only success appends the goods,
 * but both outcomes end with loadingMore false, so a failed page never leaves the flag set.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.StarGoodsListRequest;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * 星值商品加载回调——追加商品并重置 loadingMore 标志。
 */
class StarGoodsCallback extends OnNetCallBack<StarGoodsListRequest.StarGoodsListResult> {

    private final LxStarMallFragment fragment;

    StarGoodsCallback(LxStarMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StarGoodsListRequest.StarGoodsListResult result) {
        fragment.refreshScrollView.h();
        fragment.appendRightsGoods(result.getLxStarGoodsModule());
        fragment.loadingMore = false;
    }

    @Override
    public void onFailed(NetworkException exception) {
        fragment.refreshScrollView.h();
        fragment.loadingMore = false;
    }
}
