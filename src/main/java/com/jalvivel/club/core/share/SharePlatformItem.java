/*
 * Turns a SupportSharePlatform into a strip label, an icon and a ShareSDK Platform. WeChat and the
 * mini program share the WeChat friends label, icon and platform. Moments gets its own. Any other
 * value leaves label and platform null and iconRes 0, which later makes shareToPlatform stop.
 */
package com.jalvivel.club.core.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvivel.club.R;
import com.zaltavel.component.share.share.SupportSharePlatform;

public final class SharePlatformItem {
    public String label;
    public int iconRes;
    /**
     * Null for every key other than the three WeChat ones.
     */
    public Platform platform;
    public String platformKey;

    public SharePlatformItem(Context context, SupportSharePlatform platformEnum) {
        this.platformKey = platformEnum.getValue();
        if (!SupportSharePlatform.WECHAT.getValue().equals(this.platformKey) && !SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(this.platformKey)) {
            if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(this.platformKey)) {
                this.label = "朋友圈";
                this.iconRes = R.drawable.ic_share_moments;
                this.platform = ShareSDK.getPlatform(WechatMoments.NAME);
            }
        } else {
            this.label = "微信好友";
            this.iconRes = R.drawable.ic_share_wechat;
            this.platform = ShareSDK.getPlatform(Wechat.NAME);
        }
    }
}
