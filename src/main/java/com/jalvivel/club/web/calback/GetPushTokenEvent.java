/*
 * Replies to the page with the push registration id read from JPushInterface, as {"pushToken":
 * ...}. The same JSON string is stored through setResult and sent to the callback named by
 * getCallBackName.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushTokenEvent extends AbstractSDKJsEvent {

    public GetPushTokenEvent(@NonNull AbsJsController returnback) {
        super(returnback, 6);
    }

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    @Override
    public void doEvent() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null registration id makes put drop the key, so the page would receive an empty
            // object.
            jsonObject.put("pushToken", JPushInterface.getRegistrationID(mActivity));
        } catch (JSONException e) {
            uploadException(e);
        }

        String resultJson = jsonObject.toString();
        setResult(resultJson);
        callJs(getCallBackName(), resultJson);

    }
}
