/*
 * Returns the status bar height from SystemBarUtil as statusBarHeight, storing the JSON with
 * setResult and also calling the page's callback when it named one.
 */
package com.zaltavel.component.jsapi.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.SystemBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStateBarHeightEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetStateBarHeightEvent(@NonNull AbsJsController controller) {
        super(controller, 64);
    }

    @Override
    public void doEvent() {
        int statusBarHeight = SystemBarUtil.getStatusBarHeight(mActivity);
        JSONObject paras = new JSONObject();
        try {
            paras.put("statusBarHeight", statusBarHeight);
        } catch (JSONException e) {
            // A JSON failure here is only uploaded, with no debug dialog, and the object built so
            // far is still returned.
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
        }
        String result = paras.toString();
        setResult(result);

        String callBackName = getCallBackName();
        if (!TextUtils.isEmpty(callBackName)) {
            callJs(callBackName, result);
        }

    }

}
