/*
 * Handles the JS bridge login call, event id 8. It parses uid, token_id and session_id from the
 * page's JSON and writes each non-empty one into the shared AccountManager. It then answers the
 * named JS callback with retcode 0, marks the account logged in and sets the host activity's
 * result to RESULT_OK.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录接口，可提供webview接口返回
 */

public class OnLogInEvent extends AbstractSDKJsEvent {

    /**
     * Sample payload for this event; doEvent reads callBackName from it, along with uid, token_id
     * and session_id when they are present.
     */
    public static final String PARAMS = "{\"url\":\"https://mall.m.shop.example/html/app/test.html?_FTAG=mine.bar.set,\",\"callBackName\":\"FQL_JSBridge_Cb_onLogIn_onReturn\"}";

    public OnLogInEvent(@NonNull AbsJsController jsController) {
        super(jsController, 8);
    }


    @Override
    public void doEvent() {
        final AccountManager accountManager = AccountManager.getInstance();
        try {
            JSONObject params = new JSONObject(mJsonString);
            final String uid = params.optString("uid");
            final String tokenId = params.optString("token_id");
            final String sessionId = params.optString("session_id");
            final String callBackName = params.optString("callBackName");

            // The three updates run under the manager's own lock, so code that synchronizes on the
            // same lock sees them change together. An empty field leaves the stored value as it
            // was.
            synchronized (accountManager.getSyncLock()) {
                if(!TextUtils.isEmpty(tokenId)) {
                    accountManager.updateToken(tokenId);
                }

                if(!TextUtils.isEmpty(sessionId)) {
                    accountManager.updateSessionId(sessionId);
                }

                if(!TextUtils.isEmpty(uid)) {
                    accountManager.updateUid(uid);
                }
            }
            JSONObject result = new JSONObject();
            result.put("retmsg", "success");
            result.put("retcode", "0");
            callJs(callBackName, result.toString());
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(OnLogInEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }
        // This runs after the try block, so login() and RESULT_OK happen even when the JSON cannot
        // be parsed and no callback was sent.
        accountManager.login();
        mActivity.setResult(Activity.RESULT_OK);
    }
}
