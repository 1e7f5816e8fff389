/*
 * Sets the text of one Weex component from the JSON key textValue; the target component is fixed
 * when the event is built, not looked up per call.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.weex.view.FqlWeexText;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.apache.weex.ui.component.WXComponent;
import org.json.JSONObject;

/**
 * 设置weex text组件的文字
 */
public class SetFqlWeexTextEvent extends AbstractSDKJsEvent {

    private WXComponent mWXComponent;
    private static final String TAG = "SetFqlWeexTextEvent";

    public SetFqlWeexTextEvent(@NonNull AbsJsController jsController, WXComponent wxComponent) {
        super(jsController, -1);
        // The component may be null here; doEvent checks it and shows a debug message instead of
        // failing.
        mWXComponent = wxComponent;
    }

    @Override
    public void doEvent() {
        if (TextUtils.isEmpty(mJsonString)) {
            DebugDialog.getInstance().show(TAG, "Json入参为空");
            return;
        }
        if (mWXComponent == null) {
            DebugDialog.getInstance().show(TAG, "WXComponent为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            final String text = jsonObject.optString("textValue");
            // An absent or empty textValue is ignored without a message, so a request cannot clear
            // the text to empty.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // The text change is posted to the main thread; anything thrown inside the runnable
            // happens later, outside this try, which only covers parsing.
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Only FqlWeexText offers setText; any other component type just gets a debug
                    // message naming its class.
                    if (mWXComponent instanceof FqlWeexText) {
                        ((FqlWeexText) mWXComponent).setText(text);
                    } else {
                        DebugDialog.getInstance().show(TAG, "WXComponent类型无法设置text。" + mWXComponent.getClass().getName());
                    }
                }
            });
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
