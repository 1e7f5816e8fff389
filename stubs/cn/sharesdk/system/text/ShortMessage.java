package cn.sharesdk.system.text;

/**
 * Stand-in for the share SDK's ShortMessage platform (see README "Stand-ins"): its name for ShareSDK.getPlatform.
 */
public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
