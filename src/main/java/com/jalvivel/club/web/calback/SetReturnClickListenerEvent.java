/*
 * Lets a page take over its host's back action: listenerFlag becomes an on/off flag that is
 * handed, with a way to call back, to whichever activity type hosts the page.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.web.view.WebViewActivity;
import com.jalvivel.club.weex.WXPageActivity;
import com.jalvivel.club.weex.WXPageLoadUrlActivity;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回键的点击事件
 */
public class SetReturnClickListenerEvent extends AbstractSDKJsEvent {
    /**
     * Sample request: listenerFlag 1 turns the custom handling on, and any other integer turns it
     * off.
     */
    public static final String PARAMS = "{\"listenerFlag\":\"1\", \"callBackName\":\"fqlcustomCallBack\"}";

    public SetReturnClickListenerEvent(@NonNull AbsJsController jsController) {
        super(jsController, 28);
    }

    @Override
    public void doEvent() {
        if (TextUtils.isEmpty(mJsonString)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(mJsonString);
            // listenerFlag is required; a missing or non-numeric value throws JSONException and
            // nothing is changed.
            int listenerFlag = json.getInt("listenerFlag");
            boolean flag = 1 == listenerFlag;
            String callBackName = json.optString("callBackName");
            // Both spellings, callBackName and callbackName, are accepted; the first one wins when
            // it is non-empty.
            if (TextUtils.isEmpty(callBackName)) {
                callBackName = json.optString("callbackName");
            }
            // A WebViewActivity receives the callback name; the Weex pages receive the inherited
            // mWxJSCallBack instead, so for them the name read above is unused. Any other host is
            // left untouched.
            if (mActivity instanceof WebViewActivity) {
                ((WebViewActivity) mActivity).setWebReturnClickListener(flag, callBackName);
                DebugDialog.getInstance().show(getClass().getSimpleName(), "已设置右边的点击事件"+ mJsonString);
            }else if(mActivity instanceof WXPageActivity){
                ((WXPageActivity) mActivity).setWebReturnClickListener(mWxJSCallBack, flag);
            }else if(mActivity instanceof WXPageLoadUrlActivity){
                ((WXPageLoadUrlActivity) mActivity).setWebReturnClickListener(mWxJSCallBack, flag);
            }
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(SetReturnClickListenerEvent.class.getSimpleName(), "JsonString解析异常" + mJsonString);
        }
    }
}
