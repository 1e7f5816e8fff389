/*
 * Shows a native toast requested by the web page. The JSON payload is parsed on the main thread
 * for a message and a duration, and the duration picks a long or a short toast.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * web端提示内容
 */
public class ToastEvent extends AbstractSDKJsEvent {
    /**
     * Kept across calls, so if parsing throws before the duration is read, the value from the last
     * successful call decides long or short.
     */
    private double duration = 2;

    public static final String PARAMS = "{\"message\":\"这是toast内容！\",\"duration\":2.5}";

    public ToastEvent(@NonNull AbsJsController jsController) {
        super(jsController, 17);
    }

    @Override
    public void doEvent() {
        //执行toast展示
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String message = null;
                try {
                    // An empty payload returns early and shows no toast at all.
                    if (TextUtils.isEmpty(mJsonString)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    message = jsonObject.optString("message");
                    // A missing duration falls back to 2, which takes the short branch; 2.5 gives
                    // a long toast, while 2 or 1.5 give a short one.
                    duration = jsonObject.optDouble("duration", 2);
                } catch (Exception e) {
                    FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "JsonString解析异常" + mJsonString);
                }
                if (duration > 2) {
                    toastLong(message);
                } else {
                    toastShort(message);
                }
            }
        });
    }
}
