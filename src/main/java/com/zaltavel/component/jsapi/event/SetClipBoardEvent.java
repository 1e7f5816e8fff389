/*
 * Copies a text value from the JS request onto the system clipboard as plain text and tells the
 * named JS callback it worked. The callback is sent only after the clipboard write, so a parse or
 * clipboard error skips it and goes to the error upload and debug dialog.
 */
package com.zaltavel.component.jsapi.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class SetClipBoardEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"text\":\"copy success!\",\"callBackName\":\"fqlcustomCallBack\"}";

    public SetClipBoardEvent(@NonNull AbsJsController absJsController) {
        super(absJsController, 26);
    }

    @Override
    public void doEvent() {
        try {
            JSONObject params = new JSONObject(mJsonString);
            String callbackName = params.optString("callBackName");

            String copyText = params.optString("text");

            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // No label is given, only the plain text; a missing text key copies an empty string.
            ClipData mClipData = ClipData.newPlainText(null, copyText);
            clipboardManager.setPrimaryClip(mClipData);

            JSONObject jsonObject = new JSONObject();
            // Success is reported as the string "1", not a number; there is no failure reply.
            jsonObject.put("result", 1 + "");
            callJs(callbackName, jsonObject.toString());
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            // The raw input string is shown to help find the bad JSON.
            EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        }
    }
}
