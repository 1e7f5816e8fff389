package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for the share SDK's WeChat callback screen (see README "Stand-ins"): the app's
 * WXEntryActivity extends it and hears the messages that WeChat opens the app with.
 */
public class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for content. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows content that the app shared before. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
