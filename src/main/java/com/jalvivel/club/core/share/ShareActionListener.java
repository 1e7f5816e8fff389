/*
 * Receives the share SDK's outcome for one platform. Every outcome hides the progress indicator
 * and passes a result code and toast text to ShareSender.notifyResult: 0 for completion, 1 for
 * error and 2 for cancel. Completion also reports a success event named after the raw platform
 * key. Errors are sent to the error reporter before the result is passed on.
 */
package com.jalvivel.club.core.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.util.HashMap;

/**
 * 分别处理各种可能的分享返回的结果一致采用ToastUtils弹窗。
 */
class ShareActionListener implements PlatformActionListener {

    final ShareSender dialog;
    final Context context;
    /**
     * Unified key, returned in the result message; platformName keeps the raw key used to name the
     * success event.
     */
    final String shareKey;
    final String platformName;

    ShareActionListener(ShareSender dialog, Context context, String shareKey, String platformName) {
        this.dialog = dialog;
        this.context = context;
        this.shareKey = shareKey;
        this.platformName = platformName;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        dialog.showProgress2(false);
        dialog.notifyResult(context, 2, shareKey, "分享已取消");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        dialog.showProgress2(false);
        dialog.notifyResult(context, 0, shareKey, "欢迎回来");
        String shareFrom;
        // The raw key plus a suffix, so a key abc gives abc_success.
        shareFrom = platformName + "_success";

        ShareUtils.reportShareClick(dialog.shareContent.titleUrl, "", shareFrom);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        dialog.showProgress2(false);
        ErrorReportHelper.reportThrowable(90040000, throwable, 0);
        dialog.notifyResult(context, 1, shareKey, "分享失败");
    }
}
