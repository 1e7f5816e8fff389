package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the share SDK's WechatMoments platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
