package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the share SDK's SinaWeibo platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
