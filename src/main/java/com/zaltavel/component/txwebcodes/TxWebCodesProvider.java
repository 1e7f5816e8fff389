/*
 * Starts a captcha check in VerifyPopupActivity and turns the popup's local result broadcast into
 * a ComponentResultListener callback. start validates its inputs, then showVerifyCodePop registers
 * a receiver for TX_WEB_CODES_RESULT and launches the popup with the params' jsurl. On success the
 * receiver writes ticket and randstr into the params' JSON object and passes it to onSuccess; on
 * failure it forwards the broadcast's code and message. The resultReceiver field holds the
 * receiver currently registered and is replaced on each start.
 */
package com.zaltavel.component.txwebcodes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;
import com.zaltavel.component.webcodes.provider.ITxProvider;

import org.json.JSONObject;

public class TxWebCodesProvider implements ITxProvider {
    /** The last start's receiver; a popup closed without a result leaves it registered. */
    private BroadcastReceiver resultReceiver;

    @Override
    public void init(Context context) {

    }

    @Override
    public void start(Activity activity, WebCodeParams item, ComponentResultListener listener) {
        // A missing activity and missing params both report the same code, 90140001, and differ
        // only in message.
        if (null == activity) {
            onFailed(90140001, "context为空", listener);
            return;
        }

        if (null == item) {
            onFailed(90140001, "item为空", listener);
            return;
        }

        showVerifyCodePop(activity, item, listener);
    }

    private void showVerifyCodePop(Activity activity, final WebCodeParams item, final ComponentResultListener listener) {
        // Unlike start's checks, a destroyed or finishing activity returns silently, so the
        // listener gets no callback at all.
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // The receiver is registered before the popup starts, so a failure the popup broadcasts
        // from its onCreate, such as a null jsurl, is already heard.
        registerLocalBroadcast(activity, item, listener);

        startVerifyPopupActivity(activity, item, listener);
    }

    private void startVerifyPopupActivity(Activity activity, final WebCodeParams item, final ComponentResultListener listener) {
        String url = item.jsurl;
        Intent verifyIntent = new Intent(activity, VerifyPopupActivity.class);
        verifyIntent.putExtra("jsurl", url);
        activity.startActivity(verifyIntent);
    }

    private void registerLocalBroadcast(final Activity activity, final WebCodeParams item, final ComponentResultListener listener) {
        IntentFilter it = new IntentFilter();
        it.addAction(Constant.TX_WEB_CODES_RESULT);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Constant.TX_WEB_CODES_RESULT)) {
                    // The receiver unregisters on the first result it gets, so it delivers at most
                    // one callback. Each start registers a new receiver in place of the last one.
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(this);

                    // A missing IS_SUCCESS extra counts as failure.
                    boolean isSuccess = intent.getBooleanExtra(Constant.IS_SUCCESS, false);
                    if (isSuccess) {
                        String ticket = intent.getStringExtra(Constant.TICKET);
                        String randStr = intent.getStringExtra(Constant.RANDSTR);
                        // The params' own JSON object is filled in place, created and stored back
                        // on the params if absent, so the caller's item also carries the ticket.
                        JSONObject json = item.jsonObject;
                        if (json == null) {
                            json = new JSONObject();
                            item.jsonObject = json;
                        }
                        try {
                            json.put(Constant.TICKET, ticket);
                            json.put(Constant.RANDSTR, randStr);
                            onSuccess(json, listener);
                        } catch (Throwable e) {
                            onFailed(TxWebCodesEC.Code.JSON_ERROR, "JSON 异常", listener);
                        }
                    } else {
                        String errorMsg = intent.getStringExtra(Constant.ERROR_MSG);
                        // An absent error code arrives as 0.
                        int errorCode = intent.getIntExtra(Constant.ERROR_CODE, 0);
                        onFailed(errorCode, errorMsg, listener);
                    }
                }
            }
        };
        // Dropping the previous receiver keeps a single one registered, so an earlier start's
        // listener is not called with this popup's result.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(resultReceiver);
        }
        resultReceiver = broadcastReceiver;
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(broadcastReceiver, it);
    }

    private void onSuccess(JSONObject json, ComponentResultListener listener) {
        if (null != listener) {
            listener.onSuccess(json);
        }
    }

    private void onFailed(int errorCode, String msg, ComponentResultListener listener) {
        if (null != listener) {
            listener.onFail(errorCode, msg);
        }
    }
}
