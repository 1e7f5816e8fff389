/*
 * Listens for the share SDK's outcome of one attempt on one platform. The sheet's ShareListSender
 * creates it with the user-facing platform value and the raw platform key, and the listener routes
 * each outcome back to that sender. A success also files an analytics report.
 */
package com.jalvivel.club.core.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.util.HashMap;

/**
 * Relays the outcome of one share attempt to the sheet. Each callback clears the progress
 * indicator before notifying, with result code 0 for success, 1 for error and 2 for cancel.
 */
class ShareListActionListener implements PlatformActionListener {

    /**
     * Passed back to notifyShareResult, which may need it to show the result text.
     */
    final Context context;

    final String sharePlatform;
    final String platformKey;
    final ShareListSender shareSender;

    ShareListActionListener(ShareListSender shareSender, Context context, String sharePlatform, String platformKey) {
        this.shareSender = shareSender;
        this.context = context;
        this.sharePlatform = sharePlatform;
        this.platformKey = platformKey;
    }

    @Override // cn.sharesdk.framework.PlatformActionListener
    public void onCancel(Platform platform, int action) {
        this.shareSender.setLoading(false);
        // A cancel is neither reported as an error nor sent to analytics.
        this.shareSender.notifyShareResult(this.context, 2, this.sharePlatform, "分享已取消");
    }

    @Override // cn.sharesdk.framework.PlatformActionListener
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        this.shareSender.setLoading(false);
        this.shareSender.notifyShareResult(this.context, 0, this.sharePlatform, "欢迎回来");
        // Analytics uses the raw platform key, so a key k is reported as "k_success". The callback
        // gets the converted sharePlatform value instead.
        ShareUtils.reportShareClick(this.shareSender.shareContent.titleUrl, "", this.platformKey + "_success");
    }

    @Override // cn.sharesdk.framework.PlatformActionListener
    public void onError(Platform platform, int action, Throwable error) {
        this.shareSender.setLoading(false);
        // The error goes to error reporting before the sheet is told, under the fixed code given
        // here; the sheet sees only the failure text, not the Throwable.
        ErrorReportHelper.reportThrowable(90040000, error, 0);
        this.shareSender.notifyShareResult(this.context, 1, this.sharePlatform, "分享失败");
    }
}
