package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the share SDK's QQ platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
