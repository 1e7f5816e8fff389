/*
 * Reads the phone number through DeviceUtil and returns it as phoneNumber, storing the JSON with
 * setResult and calling the named callback only when one was given.
 */
package com.zaltavel.component.jsapi.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneNumEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetPhoneNumEvent(@NonNull AbsJsController controller) {
        super(controller, 3);
    }

    @Override
    public void doEvent() {
        JSONObject paras = new JSONObject();
        try {
            // Concatenating with "" turns a null number into the text "null", so the key is always
            // present in the reply.
            String phoneNum = DeviceUtil.getPhoneNum(mActivity) + "";
            paras.put("phoneNumber", phoneNum);

        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "构建返回前端的json异常");
        }
        String result = paras.toString();
        setResult(result);

        String callBackName = getCallBackName();
        if (!TextUtils.isEmpty(callBackName)) {
            callJs(callBackName, result);
        }

    }
}
