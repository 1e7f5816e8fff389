/*
 * A serializable carrier for one push message, whatever its channel. It bundles the message's
 * text, ids, jump target, send metadata and the receiver class of its notification broadcasts, and
 * getUniqueStr gives the key that PushMsgHistory uses to drop duplicates.
 */
package com.jalvivel.club.core.push.comm;

import java.io.Serializable;

/**
 * One push message of any channel, as PushManager handles it; it travels as the "bean" extra of
 * the notification's click and delete broadcasts.
 */
public class PushMsgBean implements Serializable {
    public String mChannel;
    public String mPushToken;
    public String mTitle;
    public String mContent;
    public String mSendToken;
    public String mMsgId;
    public String mMsgType;
    public String mJumpUrl;
    public String mCmd;
    /**
     * Messages count as shown unless a channel sets this to false.
     */
    public boolean isShow = true;
    public String sendType;
    public String msgTraceId;
    public String sendTime;
    /** The receiver of the notification's click and delete broadcasts; none when null. */
    public Class mReceiverClazz;

    /** Names the message across deliveries: its channel and message id. */
    public String getUniqueStr() {
        // For example, channel "oppo" with message id "123" gives "oppo:123"; when both are unset
        // the result is "null:null", so such messages all share one key.
        return mChannel + ":" + mMsgId;
    }

    @Override
    public String toString() {
        // The push and send tokens and the receiver class are left out of the text.
        return "PushMsgBean{channel=" + mChannel + ", msgId=" + mMsgId + ", msgType=" + mMsgType
                + ", title=" + mTitle + ", content=" + mContent + ", jumpUrl=" + mJumpUrl
                + ", cmd=" + mCmd + ", isShow=" + isShow + ", sendType=" + sendType
                + ", msgTraceId=" + msgTraceId + ", sendTime=" + sendTime + "}";
    }
}
