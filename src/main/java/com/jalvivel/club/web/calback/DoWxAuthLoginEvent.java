/*
 * Starts a WeChat OAuth login for the web page and sends the outcome to the function named by
 * callBackName. doEvent reads state and callBackName, starts WXAuthManager.login with the fixed
 * snsapi_userinfo scope and registers lifecycle hooks: destroying the activity cancels the login,
 * and resuming without a result replies as a failure. returnResultItem is shared by the login
 * callback and the resume hook to tell whether a result has come.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.pay.other.WXAuthCallback;
import com.jalvivel.club.core.pay.other.WXAuthItem;
import com.jalvivel.club.core.pay.other.WXAuthManager;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;

import org.json.JSONObject;

/**
 * 微信授权登录
 */

public class DoWxAuthLoginEvent extends AbstractSDKJsEvent {

    public DoWxAuthLoginEvent(@NonNull AbsJsController jsController) {
        super(jsController, 91);
    }

    private static final String DEFAULT_STATE = "AppAuthLogin";
    private static final String DEFAULT_SCOPE = "snsapi_userinfo";
    WXAuthManager wxAuthUtil;
    private String callBackName = "";
    private String state = "";

    @Override
    public void doEvent() {
        try {
            // An empty request skips parsing, leaving callBackName empty and state falling back to
            // DEFAULT_STATE.
            if (!TextUtils.isEmpty(mJsonString)) {
                final JSONObject jsonObject = new JSONObject(mJsonString);
                state = jsonObject.optString("state");
                callBackName = jsonObject.optString("callBackName");
            }
            // An empty or absent state is replaced by "AppAuthLogin".
            if (TextUtils.isEmpty(this.state)) {
                this.state = DEFAULT_STATE;
            }
            wxAuthUtil = new WXAuthManager();
            wxAuthUtil.login(mActivity, DEFAULT_SCOPE, state, new WXAuthCallback() {
                @Override
                public void onAuthResult(WXAuthItem item) {
                    // Recording the item first stops the resume hook from also replying with a
                    // failure.
                    returnResultItem = item;
                    returnResult(item);
                }
            });
            addLifeCycleListener(new OnActivityLifeCycle() {
                @Override
                public void onActivityDestroy() {
                    super.onActivityDestroy();
                    if (wxAuthUtil != null) {
                        wxAuthUtil.cancel();
                    }
                }

                @Override
                public void onActivityResume() {
                    super.onActivityResume();
                    //回到页面时仍未收到授权结果，按授权失败通知h5
                    if (returnResultItem == null) {
                        // Storing a placeholder item makes later resumes skip this branch, so this
                        // failure reply is sent once.
                        returnResultItem = new WXAuthItem();
                        returnResult(null);
                    }
                }
            });
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(DoWxAuthLoginEvent.class.getSimpleName(), "JsonString解析异常" + mJsonString);
        }
    }

    /**
     * Null until the login callback or the resume hook fills it; a non-null value marks that a
     * reply has gone out.
     */
    WXAuthItem returnResultItem;

    private void returnResult(WXAuthItem item) {
        try {
            // A null item, which the resume hook passes, becomes errCode -1 with the text "WeChat
            // authorization failed", so the page gets retcode "-1".
            if (item == null) {
                item = new WXAuthItem();
                item.errCode = -1;
                item.errStr = "微信授权失败";
            }
            // errCode 0 toasts success and -2 toasts cancellation. Any other code shows errStr or
            // a default text.
            if (item.errCode == 0) {
                toastShort("授权登录成功");
            } else if (item.errCode == -2) {
                toastShort("授权取消");
            } else {
                if (!TextUtils.isEmpty(item.errStr)) {
                    toastShort(item.errStr);
                } else {
                    toastShort("授权登录失败");
                }
            }
            // retcode is errCode as text, e.g. "-2" for a cancel; the other keys copy the item,
            // and org.json drops a key whose value is null, so a failed login may omit code,
            // state, country and lang.
            JSONObject json = new JSONObject();
            json.put("retcode", item.errCode + "");
            json.put("retmsg", item.errStr);
            json.put("code", item.code);
            json.put("state", item.state);
            json.put("country", item.country);
            json.put("lang", item.lang);
            callJs(callBackName, json.toString());
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * Sample request; it sets state only, so callBackName stays empty.
     */
    public static final String PARAMS = "{\"state\":\"AppAuthLogin\"}";
}
