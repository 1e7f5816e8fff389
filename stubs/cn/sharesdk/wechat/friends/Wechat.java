package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the share SDK's Wechat platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
