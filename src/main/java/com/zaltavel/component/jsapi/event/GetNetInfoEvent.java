/*
 * Reports the network connection type string from NetWorkInfo as connectState; the JSON is stored
 * with setResult and also sent to the callback when the page named one.
 */
package com.zaltavel.component.jsapi.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.NetWorkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNetInfoEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetNetInfoEvent(@NonNull AbsJsController controller) {
        super(controller, 4);
    }

    @Override
    public void doEvent() {
        String netState = NetWorkInfo.checkNetConnectTypeInt(mActivity);
        JSONObject paras = new JSONObject();
        try {
            paras.put("connectState", netState);
        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "构建返回前端的json异常");
        }
        // setResult runs whether or not a callback exists, and a JSON failure leaves an empty
        // object {} as the result.
        String result = paras.toString();
        setResult(result);

        String callBackName = getCallBackName();
        if (!TextUtils.isEmpty(callBackName)) {
            callJs(callBackName, result);
        }
    }
}
