/*
 * Removes a page-level registration: doEvent reads only eventName from the request and, if it is
 * non-empty, asks the injected UesPageRegisterManager to unregister it. The manager comes from
 * setUesPageRegisterManager, and without it the request ends in a debug dialog.
 */
package com.zaltavel.component.jsapi.event.ues;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.manager.UesPageRegisterManager;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class UesUnregisterEvent extends AbsBaseJsEvent {
    public static final String PARAMS = "{\"eventName\":\"test_event\"}";
    public static final String TAG = "UesRegisterEvent";
    protected UesPageRegisterManager uesPageRegisterManager;

    public UesUnregisterEvent(@NonNull AbsJsController jsController) {
        super(jsController, 80);
    }

    @Override
    protected void doEvent() {
        // parseData returns null for an empty request, and an empty string when the JSON fails to
        // parse or lacks eventName; checkEvent's isEmpty rejects both, so only a non-empty name
        // reaches the manager.
        String eventName = parseData(mJsonString);
        if (checkEvent(eventName)) {
            if (uesPageRegisterManager != null) {
                uesPageRegisterManager.unregisterEvent(eventName);
            } else {
                EventUtils.showDebugDialog(mEventName, "UesPageRegisterManager为空");
            }
        }
    }

    private boolean checkEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            EventUtils.showDebugDialog(mEventName, "UnregisterEvent参数异常：" + mJsonString);
            return false;
        }
        return true;
    }

    private String parseData(String jsonString) {
        String eventName = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                eventName = new String();
                JSONObject object = new JSONObject(jsonString);
                eventName = object.optString("eventName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
        return eventName;
    }

    /**
     * Returns this for chaining; the field is protected, so subclasses may also set it directly.
     */
    public UesUnregisterEvent setUesPageRegisterManager(UesPageRegisterManager uesPageRegisterManager) {
        this.uesPageRegisterManager = uesPageRegisterManager;
        return this;
    }
}
