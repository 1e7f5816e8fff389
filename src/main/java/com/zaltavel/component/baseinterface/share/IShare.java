package com.zaltavel.component.baseinterface.share;

import android.app.Activity;

import com.zaltavel.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public interface IShare extends IProvider {
    /**
     * These are string constants. The picType parameter of showShare is an int.
     */
    String SHARE_PIC_TYPE = "share_pic_type";
    String SHARE_PIC_TYPE_02 = "share_pic_type_02";
    /**
     * 初始化shareSDK
     *
     * @param appKey app key
     * @param appSecret app secret
     * @param listener listener
     */
    void initShareSdk(String appKey, String appSecret, ReportMsgListener listener);

    /**
     * 清除
     */
    void clear();

    /**
     * 分享逻辑
     *
     * @param activity 界面
     * @param shareData 分享数据
     */
    void showShare(Activity activity, JSONObject shareData, int picType, ShareResultListener resultListener);

    /**
     * Same as the four-argument showShare, plus a listener for taps on the share panel.
     */
    void showShare(Activity activity, JSONObject shareData, int picType, ShareResultListener listener, PlatformClickListener platformClickListener);

    /**
     * 直接跳转分享界面
     *
     * @param activity 界面
     * @param title 分享标题
     * @param content 分享内容
     * @param jumpUrl 跳转url
     */
    void showLocalShare(Activity activity, String title, String content, String jumpUrl);

}
