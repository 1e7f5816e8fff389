/*
 * Delivers one result back to a held object through the app-local broadcast bus. The constructor
 * registers the receiver for a single action, onReceive forwards matching intents to the
 * subclass's handleResult, and unregister detaches it. The held result also serves as an active
 * flag: once unregister has set it to null, onReceive ignores every later broadcast.
 */
package com.jalvivel.club.core.pay.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvivel.club.common.base.BaseApp;

/**
 * 回调结果 Broadcast Receiver 基类
 */
public abstract class AbsResultBroadcastReceiver<T> extends BroadcastReceiver {

    protected T result;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * @param action 让 broadcast receiver 只接受指定 action 的广播
     *               业务方需要保证唯一性
     */
    public AbsResultBroadcastReceiver(@NonNull String action, T result) {
        IntentFilter filter = new IntentFilter(action);
        // Registration happens in the constructor, so each new instance starts listening on its
        // action at once.
        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApp.getInstance().getApplicationContext());
        localBroadcastManager.registerReceiver(this, filter);
        this.result = result;
    }

    public void unregister() {
        result = null;
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (result != null) {
            // An intent with no extras still goes on to handleResult after the toast is shown.
            if (intent.getExtras() == null) {
                Toast.makeText(context, "请先唤起微信APP再进行操作", Toast.LENGTH_LONG).show();
            }
            handleResult(intent);
        }
    }

    /**
     * 处理回调结果
     */
    public abstract void handleResult(Intent intent);
}
