/*
 * Handles bridge event 47, which lets the page write a line to the app's xlog under the tag
 * H5_LOG. The level chooses the log priority, and the line is formatted as [module]:content. No
 * reply is sent to the page.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSBridge 输出日志接口
 * {
 * "level":1,
 * "module":"pay_m,trade,buy",
 * "content":"This is a line of log!"
 * }
 * <p>
 * level int 1 log level (0:error 1:warn 2:info 3:debug)
 * module String pay_m,trade,buy log module
 * content String This is a line of log! log content
 */
public class OutPutLogEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"level\":1,\"module\":\"pay_m,trade,buy\",\"content\":\"This is a line of log!\"}";

    public OutPutLogEvent(@NonNull AbsJsController jsController) {
        super(jsController, 47);
    }

    @Override
    public void doEvent() {
        if (TextUtils.isEmpty(mJsonString)) {
            DebugDialog.getInstance().show(OutPutLogEvent.class.getSimpleName(), "JsonString为空");
            return;
        }
        try {
            JSONObject object = new JSONObject(mJsonString);
            // optInt turns a missing or non-numeric level into 0, so such a line is logged as an
            // error.
            int level = object.optInt("level");
            String module = object.optString("module");
            String content = object.optString("content");
            switch (level) {
                case 0:
                    // For example, module trade with content paid gives the line [trade]:paid.
                    Log.e("H5_LOG", "[%s]:%s", module, content);
                    break;
                case 1:
                    Log.w("H5_LOG", "[%s]:%s", module, content);
                    break;
                case 2:
                    Log.i("H5_LOG", "[%s]:%s", module, content);
                    break;
                case 3:
                    Log.d("H5_LOG", "[%s]:%s", module, content);
                    break;
                // Levels outside 0 to 3 log nothing and show the raw payload in a debug dialog.
                default:
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "无此level设置" + mJsonString);
                    break;
            }
        } catch (JSONException e) {
            uploadException(e);
        }
    }
}
