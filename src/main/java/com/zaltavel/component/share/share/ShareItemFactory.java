/*
 * Builds the list of share buttons for a platform selection string. It checks the string for each
 * supported platform's value and adds a ShareContentItem with that platform's ShareSDK object,
 * icon, label and id. The order of buttons is fixed by this code, not by the order in the string.
 */
package com.zaltavel.component.share.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaltavel.component.share.R;

import java.util.ArrayList;

/**
 * 分享平台创建工厂
 */
class ShareItemFactory {
    /**
     * 复制链接文案
     */
    static final String S_COPY_LINK_LABEL                = "链接";

    /**
     * Label for the share-picture entry, which is bound to the moments platform object.
     */
    static final String M_SHARE_PICTURE                  = "分享图片";

    /**
     * Label for sharing a single image to a WeChat friend.
     */
    static final String M_SINGLE_IMG_WE_CHAT_NAME        = "微信快照";

    /**
     * Label for sharing a single image to WeChat moments.
     */
    static final String M_SINGLE_IMG_WE_CHAT_MOMENT_NAME = "微信圈快照";

    /**
     * 获取分享平台
     *
     * @return 分享平台集合
     */
    ArrayList<ShareContentItem> getPlatform(Context context, String platform) {
        // Always returns a new list. A null or empty selection yields an empty list.
        ArrayList<ShareContentItem> items = new ArrayList<>();
        // Each check is a substring test with contains, so a value that is repeated in the string
        // still adds only one button. A value that happens to appear inside another platform's
        // value would also match.
        if (!TextUtils.isEmpty(platform)) {
            /*分享图片*/
            if (platform.contains(String.valueOf(SupportSharePlatform.SHARE_PIC.getValue()))) {
                // The picture entry reuses the WechatMoments platform object and a fixed label,
                // and its id is what tells it apart from the real moments button.
                items.add(new ShareContentItem(ShareSDK.getPlatform(WechatMoments.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ic_share_pic,
                    M_SHARE_PICTURE,
                    SupportSharePlatform.SHARE_PIC.getValue()));
            }

            /*微信好友*/
            if (platform.contains(String.valueOf(SupportSharePlatform.WECHAT.getValue()))) {
                // When both the friend and the mini-program values appear, the else-if adds only
                // the friend entry. The mini-program entry uses the same Wechat platform, icon and
                // label, with its own id.
                items.add(new ShareContentItem(ShareSDK.getPlatform(Wechat.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_wechat,
                    context.getResources().getString(R.string.ssdk_wechat),
                    SupportSharePlatform.WECHAT.getValue()));
            } else if (platform.contains(String.valueOf(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue()))) {
                //小程序
                items.add(new ShareContentItem(ShareSDK.getPlatform(Wechat.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_wechat,
                    context.getResources().getString(R.string.ssdk_wechat),
                    SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue()));
            }

            /*微信朋友圈*/
            if (platform.contains(String.valueOf(SupportSharePlatform.WECHAT_MOMENTS.getValue()))) {
                items.add(new ShareContentItem(ShareSDK.getPlatform(WechatMoments.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_wechatmoments,
                    context.getResources().getString(R.string.ssdk_wechatmoments),
                    SupportSharePlatform.WECHAT_MOMENTS.getValue()));
            }

            /*QQ好友*/
            if (platform.contains(String.valueOf(SupportSharePlatform.S_QQ.getValue()))) {
                items.add(new ShareContentItem(ShareSDK.getPlatform(QQ.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_qq,
                    context.getResources().getString(R.string.ssdk_qq),
                    SupportSharePlatform.S_QQ.getValue()));
            }

            /*QQ空间*/
            if (platform.contains(String.valueOf(SupportSharePlatform.Q_ZONE.getValue()))) {
                items.add(new ShareContentItem(ShareSDK.getPlatform(QZone.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_qzone,
                    context.getResources().getString(R.string.ssdk_qzone),
                    SupportSharePlatform.Q_ZONE.getValue()));
            }

            /*新浪微博*/
            if (platform.contains(String.valueOf(SupportSharePlatform.SINA_WEIBO.getValue()))) {
                items.add(new ShareContentItem(ShareSDK.getPlatform(SinaWeibo.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_sinaweibo,
                    context.getResources().getString(R.string.ssdk_sinaweibo),
                    SupportSharePlatform.SINA_WEIBO.getValue()));
            }

            /*复制链接*/
            if (platform.contains(String.valueOf(SupportSharePlatform.COPY_LINK.getValue()))) {
                // Copy-link borrows the Wechat platform object and uses the fixed "链接" label, so
                // its id is what marks it as copy-link.
                items.add(new ShareContentItem(ShareSDK.getPlatform(Wechat.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_copylink,
                    S_COPY_LINK_LABEL,
                    SupportSharePlatform.COPY_LINK.getValue()));
            }

            /*短信*/
            if (platform.contains(String.valueOf(SupportSharePlatform.SHORT_MESSAGE.getValue()))) {
                items.add(new ShareContentItem(ShareSDK.getPlatform(ShortMessage.NAME),
                    new Platform.ShareParams(),
                    R.drawable.share_ssdk_oks_classic_shortmessage,
                    context.getResources().getString(R.string.ssdk_shortmessage),
                    SupportSharePlatform.SHORT_MESSAGE.getValue()));
            }
        }
        // Entries follow this method's order: picture, friend or mini program, moments, QQ, QZone,
        // Weibo, copy link, then SMS.
        return items;
    }

}
