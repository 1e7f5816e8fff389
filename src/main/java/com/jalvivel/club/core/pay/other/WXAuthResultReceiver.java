/*
 * Turns the broadcast for one auth request into a WXAuthCallback call. A null intent yields a
 * failure item with errCode -1 and code "-1". Otherwise the parcelled item stored under
 * wx_auth_result_item is passed on, and the receiver unregisters itself.
 */
package com.jalvivel.club.core.pay.other;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 微信授权 回调结果   Broadcast Receiver
 */
public class WXAuthResultReceiver extends AbsResultBroadcastReceiver {

    /**
     * @param action 让 broadcast receiver 只接受指定 action 的广播
     */
    public WXAuthResultReceiver(@NonNull String action, WXAuthCallback callback) {
        super(action, callback);
    }

    @Override
    public void handleResult(Intent intent) {

        if (result == null) {
            return;
        }

        if (!(result instanceof WXAuthCallback)) {
            return;
        }


        if (intent == null) {
            WXAuthItem item = new WXAuthItem();
            item.errCode = -1;
            item.errStr = "微信授权失败";
            item.code = "-1";
            ((WXAuthCallback) result).onAuthResult(item);
            return;
        }

        // If the extra is absent, the item is null and is passed to the callback as is.
        WXAuthItem item = intent.getParcelableExtra("wx_auth_result_item");
        ((WXAuthCallback) result).onAuthResult(item);
        unregister();
    }
}
