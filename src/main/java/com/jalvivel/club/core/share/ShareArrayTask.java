/*
 * Main-thread task that turns a JSON array of share descriptions into ShareParams. Each object's
 * platform field is first rewritten by ShareUtils.normalizePlatform, and the resulting list is
 * handed to ShareManager.shareList.
 */
package com.jalvivel.club.core.share;

import android.app.Activity;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShareArrayTask implements Runnable {
    final ShareManager manager;
    final JSONArray shareArray;
    final Activity activity;
    final ShareResultCallback callback;

    ShareArrayTask(ShareManager manager, JSONArray shareArray, Activity activity, ShareResultCallback callback) {
        this.manager = manager;
        this.shareArray = shareArray;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<ShareParams> list = new ArrayList<>();
        for (int i = 0; i < shareArray.length(); i++) {
            // An element that is not a JSON object is logged and skipped, so one bad entry does
            // not drop the rest. If every entry fails, shareList receives an empty list and
            // returns without showing anything.
            try {
                JSONObject object = shareArray.getJSONObject(i);// 过滤微信
                ShareUtils.normalizePlatform(object);
                list.add(new ShareParams(object));
            } catch (JSONException e) {
                LogUtils.e("ShareManager", e);
            }
        }
        manager.shareList(activity, list, callback);
    }
}
