/*
 * Routes one JSON share request. When scene is absent or 0 or less, the request goes to
 * ShareManager.showShareSdk unchanged. Otherwise the platform fields are normalized, a ShareParams
 * is built, the callback is stored in its detail field, and the result is passed to
 * shareManager.shareParams.
 */
package com.jalvivel.club.core.share;

import android.app.Activity;

import org.json.JSONObject;

class ShareObjectTask implements Runnable {

    final JSONObject shareJson;

    final Activity activity;
    final int requestCode;
    final ShareResultCallback callback;
    final ShareManager shareManager;

    ShareObjectTask(ShareManager shareManager, JSONObject jSONObject, Activity activity, int requestCode,
            ShareResultCallback shareResultCallback) {
        this.shareManager = shareManager;
        this.shareJson = jSONObject;
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = shareResultCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // optInt gives 0 when scene is missing or not numeric, so such requests take the direct
        // route.
        if (this.shareJson.optInt("scene") <= 0) {
            ShareManager.showShareSdk(this.activity, this.shareJson, this.requestCode, this.callback);
            return;
        }
        // Must run before the ShareParams constructor reads the JSON.
        ShareUtils.normalizePlatform(this.shareJson);
        ShareParams data = new ShareParams(this.shareJson);
        data.detail = this.callback;
        this.shareManager.shareParams(this.activity, data);
    }
}
