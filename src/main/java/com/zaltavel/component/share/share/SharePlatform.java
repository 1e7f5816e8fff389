/*
 * Holds the ShareSDK key and secret and opens the share popup. init stores the credentials and the
 * report listener. showShare runs initSdk, which calls MobSDK.init only on its first successful
 * pass, and then shows a SharePopWindow on a dark translucent background. If the credentials are
 * missing or empty, showShare returns without showing anything, and isFirstIn stays true so a
 * later call tries again.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltavel.component.baseinterface.share.PlatformClickListener;
import com.zaltavel.component.baseinterface.share.ReportMsgListener;
import com.zaltavel.component.share.R;
import com.zaltavel.component.share.share.builder.ShareBuilder;
import com.zaltavel.component.share.share.manager.PlatformClickManager;
import com.mob.MobSDK;

/**
 * Description: 对外分享跳转页，以及初始化类
 */
class SharePlatform {
    private static String mAppKey ;
    private static String mAppSecret;
    /**
     * Cleared only after MobSDK.init succeeds, so the SDK is initialized at most once while this
     * class stays loaded.
     */
    private static boolean isFirstIn = true;

    /**
     * Must run before showShare; until then the key and secret are null, and initSdk returns
     * false.
     */
    public static void init(String appKey, String appSecret, ReportMsgListener listener) {
        mAppKey = appKey;
        mAppSecret = appSecret;
        ShareUtil.setReportMsgListener(listener);
    }

    private static boolean initSdk(Activity activity) {
        //若未设置，mAppKey和mAppSecret 有空指针保护
        if (isFirstIn) {
            if (TextUtils.isEmpty(mAppKey) || TextUtils.isEmpty(mAppSecret)) {
                return  false;
            }
            MobSDK.init(activity, mAppKey, mAppSecret);
            isFirstIn = false;
        }
        return  true;
    }

    public static void showLocalShare(Activity activity, String imgFilePath, String onlyWechat, String notClose) {
        // Builds the popup for a local image file. onlyWechat and notClose are passed to the
        // builder as they are, with five columns.
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.setPlatformList(onlyWechat)
                .setImgFilePath(imgFilePath)
                .setColumn(5)
                .setShareType(2)
                .setTip(notClose);
        showShare(activity, shareBuilder);
    }

    /**
     * @param activity
     * @param shareBuilder
     * @param platformListener 平台点击回调接口
     */
    public static void showShare(Activity activity, ShareBuilder shareBuilder, PlatformClickListener platformListener) {
        // The listener is stored on the PlatformClickManager singleton even when showShare then
        // returns early.
        PlatformClickManager.getInstance().setPlatformListener(platformListener);
        showShare(activity, shareBuilder);
    }

    public static void showShare(Activity activity, ShareBuilder shareBuilder) {
        // A null activity or failed SDK setup ends the call silently, with no popup and no error.
        if (null == activity) {
            return;
        }
        if (!initSdk(activity)) {
            return;
        }
        SharePopWindow menuWindow = new SharePopWindow(activity,
                shareBuilder);
        menuWindow.setBackgroundViewColor(R.color.share_trans_dark_grey);

        menuWindow.showAtLocation();
    }

}
