/*
 * Entry activity for WeChat pay results. The SDK passes the response to onResp, which broadcasts
 * its code and text locally under PayType.sIntentAction and then closes the activity.
 */
package com.jalvivel.club.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.pay.PayType;
import com.jalvivel.club.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private LocalBroadcastManager broadcastManager;

    private BaseResp resp;

    /**
     * Runs only once a response exists. Back pressed before any response does nothing and keeps
     * the activity open, because onKeyDown still consumes the key.
     */
    private void sendPayResult() {
        if (resp != null) {
            Intent intent = new Intent();
            intent.putExtra("wx_pay_result_code", resp.errCode);
            intent.putExtra("wx_pay_result_str", resp.errStr);
            intent.setAction(PayType.sIntentAction);

            broadcastManager = LocalBroadcastManager.getInstance(BaseApp.getInstance().getApplicationContext());
            broadcastManager.sendBroadcast(intent);
            // Finished after the broadcast, so the payer returns to the screen that started
            // payment.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendPayResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A reused instance handles the new pay result the same way as the first launch.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        this.resp = resp;
        sendPayResult();
    }
}
