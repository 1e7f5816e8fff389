/*
 * Shows or hides the back button in a BaseActivity's title bar when a page asks, using the string
 * key visible.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过参数设置导航条回退按钮可见
 */

public class SetLeftButtonVisibleEvent extends AbstractSDKJsEvent {
    /**
     * Sample request in loose syntax, with an unquoted key and single quotes, which org.json's
     * parser accepts.
     */
    public static final String PARAMS = "{visible: '0'}";

    public SetLeftButtonVisibleEvent(@NonNull AbsJsController jsController) {
        super(jsController, 30);
    }

    @Override
    public void doEvent() {
        // Hosts that are not a BaseActivity, and empty JSON, are ignored without any message.
        if (mActivity != null && mActivity instanceof BaseActivity && (!TextUtils.isEmpty(mJsonString))) {
            try {
                //参数格式为0为隐藏，1为显示
                JSONObject jsonObject = new JSONObject(mJsonString);
                // optString returns an empty string when the key is missing, which matches neither
                // branch below, so the button keeps its current state.
                final String visible = jsonObject.optString("visible");
                // The view change is posted to the main thread; the value is read before posting
                // so the runnable does no parsing.
                AbsBaseJsEvent.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("1".equals(visible)) {
                            ((BaseActivity) mActivity).setBaseActivityLeftButtonVisible(View.VISIBLE);
                        }
                        if ("0".equals(visible)) {
                            ((BaseActivity) mActivity).setBaseActivityLeftButtonVisible(View.GONE);
                        }
                    }
                });
            } catch (JSONException e) {
                // Only malformed JSON reaches here; it is reported, and the raw string is shown in
                // the debug dialog.
                FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                DebugDialog.getInstance().show(SetLeftButtonVisibleEvent.class.getSimpleName(), "JsonString解析异常" + mJsonString);
            }
        }
    }
}
