/*
 * Cleans a URL and passes it to the shared app router, reporting a numbered error message when no
 * route accepted it.
 */
package com.jalvivel.club.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.approuter.AppRouterManager;

public class UrlRouter {
    public static void openUrl(Context context, String url, int requestCode, Bundle args) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String trimProtocol = url.trim().replaceAll("(\r\n|\r|\t|\n|\n\r)", "");
        if (TextUtils.isEmpty(trimProtocol)) {
            return;
        }
        if (!AppRouterManager.dispatchUrlJump(context, trimProtocol, requestCode, args)) {
            ErrorReportHelper.reportMessage(90001601,
                    "startWebView error. url = " + trimProtocol + ", context = " + context.getClass().getName(), 0);
        }
    }


}
