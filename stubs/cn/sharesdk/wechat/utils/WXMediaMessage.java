package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the share SDK's WeChat message (see README "Stand-ins").
 */
public class WXMediaMessage {

    /** The message's content, e.g. a WXAppExtendObject. */
    public Object mediaObject;
}
