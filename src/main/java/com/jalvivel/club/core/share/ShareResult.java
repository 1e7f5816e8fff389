package com.jalvivel.club.core.share;

/**
 * ShareResult
 */

public final class ShareResult {

    /**
     * code holds the raw int result passed to the listener; this class never sets message.
     */
    public int code;
    public String message;

    /**
     * 新建分享结果
     *
     * @param code 分享结果
     */
    public ShareResult(int code) {
        this.code = code;
    }
}
