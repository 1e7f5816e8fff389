/*
 * Returns a device token to a web page as {"token": ...}, stores the same text as the event result
 * and calls the request's callback.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.startup2.ZenbedexManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFraudmetrixTokenEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetFraudmetrixTokenEvent(@NonNull AbsJsController jsController) {
        super(jsController, 50);
    }

    @Override
    public void doEvent() {
        JSONObject jsonResult = new JSONObject();
        try {
            // If the token is null, the put drops the key and the page receives an empty object.
            jsonResult.put("token", ZenbedexManager.getInstance().getDeviceToken(mActivity));
        } catch (JSONException e) {
            uploadException(e);
        }
        String res = jsonResult.toString();
        setResult(res);
        callJs(getCallBackName(), res);
    }
}
