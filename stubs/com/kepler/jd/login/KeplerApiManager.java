package com.kepler.jd.login;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * Stand-in for the JD Kepler SDK's KeplerApiManager (the SDK is not served; see README
 * "Stand-ins"). Kepler is the maker's sign-in and commission service, which is not rebuilt: init
 * succeeds when a key and secret are given, and a page is opened as a plain web page, its
 * attach parameters added to the query, in whatever app views the URL.
 */
public class KeplerApiManager {

    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    AsyncInitListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            listener.onFailure();
        } else {
            listener.onSuccess();
        }
    }

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction action) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (parameter != null) {
            for (java.util.Map.Entry<String, String> entry : parameter.entries()) {
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int status = OpenAppAction.OPENED;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            status = OpenAppAction.FAILED;
        }
        if (action != null) {
            action.onStatus(status, url);
        }
    }
}
