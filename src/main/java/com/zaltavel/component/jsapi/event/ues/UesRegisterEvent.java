/*
 * Registers a page-level listener for a named event: doEvent parses eventName and callBackName
 * from the request, picks a callback, and passes the bean to the injected UesPageRegisterManager.
 * The manager must be set through setUesPageRegisterManager before doEvent runs, otherwise only a
 * debug dialog appears. parseData stores callBackName in a field instead of the bean, and
 * checkEvent copies it into the bean, so parsing must come before checking.
 */
package com.zaltavel.component.jsapi.event.ues;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.data.RegisterEventBean;
import com.zaltavel.component.jsapi.manager.UesPageRegisterManager;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class UesRegisterEvent extends AbsBaseJsEvent {
    public static final String PARAMS = "{\"eventName\":\"test_event\",\"callBackName\":\"callBack\"}";
    protected UesPageRegisterManager uesPageRegisterManager;
    /**
     * Filled by parseData; optString yields an empty string when callBackName is absent, which
     * sends checkEvent to the mWxJSCallBack fallback.
     */
    private String callbackName;

    public UesRegisterEvent(@NonNull AbsJsController jsController) {
        super(jsController, 79);
    }

    @Override
    protected void doEvent() {
        RegisterEventBean eventBean = parseData(mJsonString);
        if (checkEvent(eventBean)) {
            if (uesPageRegisterManager != null) {
                uesPageRegisterManager.registerEvent(eventBean);
            } else {
                EventUtils.showDebugDialog(mEventName, "UesPageRegisterManager为空");
            }
        }
    }

    private boolean checkEvent(RegisterEventBean eventBean) {
        if (eventBean == null || TextUtils.isEmpty(eventBean.name)) {
            EventUtils.showDebugDialog(mEventName, "RegisterEvent参数异常：" + mJsonString);
            return false;
        }
        // An explicit callBackName wins over mWxJSCallBack, and with neither available the check
        // fails without showing a dialog.
        if (!TextUtils.isEmpty(callbackName)) {
            eventBean.callback = callbackName;
            return true;
        }

        if (mWxJSCallBack != null) {
            eventBean.callback = mWxJSCallBack;
            return true;
        }
        return false;
    }

    private RegisterEventBean parseData(String jsonString) {
        RegisterEventBean eventBean = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                eventBean = new RegisterEventBean();
                JSONObject object = new JSONObject(jsonString);
                eventBean.name = object.optString("eventName");
                callbackName = object.optString("callBackName");
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
        return eventBean;
    }

    /**
     * Returns this so the manager can be chained onto the constructor call.
     */
    public UesRegisterEvent setUesPageRegisterManager(UesPageRegisterManager uesPageRegisterManager) {
        this.uesPageRegisterManager = uesPageRegisterManager;
        return this;
    }
}
