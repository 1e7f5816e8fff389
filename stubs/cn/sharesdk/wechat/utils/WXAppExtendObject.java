package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the share SDK's WeChat app-extend content (see README "Stand-ins").
 */
public class WXAppExtendObject {

    /** The app's own data carried by the message. */
    public String extInfo;
}
