package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the share SDK's QZone platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
