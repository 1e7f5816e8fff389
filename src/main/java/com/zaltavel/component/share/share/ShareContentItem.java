package com.zaltavel.component.share.share;

import androidx.annotation.DrawableRes;

import cn.sharesdk.framework.Platform;

/**
 * One share option as shown in the grid. sId, not mPlat, tells options that share a platform
 * apart.
 */
class ShareContentItem {
    /**
     * 平台
     */
    Platform mPlat;
    /**
     * 平台显示的内容
     */
    Platform.ShareParams shareParams;
    /**
     * 分享图
     */
    int imgId;
    /**
     * 分享名称
     */
    String title;
    /**
     * 分享平台唯一标示
     */
    String sId;

    /**
     * 字体颜色
     */
    int colorId;

    /**
     * 构造函数创建分享平台
     *
     * @param plat        平台
     * @param shareParams 平台显示的内容
     * @param imgId       分享图
     * @param title       分享名称
     * @param sId         分享平台唯一标示
     */
    ShareContentItem(Platform plat, Platform.ShareParams shareParams, int imgId, String title, String sId) {
        // Leaves colorId at 0, meaning the layout's default text color.
        mPlat = plat;
        this.shareParams = shareParams;
        this.imgId = imgId;
        this.title = title;
        this.sId = sId;
    }

    /**
     * @param plat        平台
     * @param shareParams 平台显示的内容
     * @param imgId       分享图
     * @param title       分享名称
     * @param sId         分享平台唯一标示
     * @param colorId     颜色Id
     */
    ShareContentItem(Platform plat, Platform.ShareParams shareParams, int imgId, String title, String sId, @DrawableRes int colorId) {
        // A colorId of 0 behaves like the five-argument constructor.
        mPlat = plat;
        this.shareParams = shareParams;
        this.imgId = imgId;
        this.title = title;
        this.sId = sId;
        this.colorId = colorId;
    }
}
