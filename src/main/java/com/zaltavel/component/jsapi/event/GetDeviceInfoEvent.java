/*
 * Gathers device facts (Android version, model, device id, IMEI, memory and storage sizes) into
 * one JSON object and stores it as the event result. If the page gave a callback name, the same
 * JSON is also passed to that script function.
 */
package com.zaltavel.component.jsapi.event;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.DeviceStickyInfo;
import com.zaltavel.component.tools.DeviceUtil;
import com.zaltavel.component.tools.MemoryUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetDeviceInfoEvent(@NonNull AbsJsController controller) {
        super(controller, 1);
    }

    /**
     * Prefixes the brand only when the model does not already contain it, ignoring case: brand
     * "abc" with model "Z9" gives "abc Z9", while model "ABC Z9" is returned as is. If either
     * value is empty, the raw model is returned.
     */
    private String getPhoneModel() {
        String model = Build.MODEL;
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(brand)) {
            if (model.toLowerCase().contains(brand.toLowerCase())) {
                return model;
            } else {
                return brand + " " + model;
            }
        }
        return model;
    }

    @Override
    public void doEvent() {
        String strModel = getPhoneModel();
        String strSdk = Build.VERSION.RELEASE;
        String deviceId = DeviceUtil.getDeviceId(mActivity);
        String imei = DeviceStickyInfo.getIMEI(mActivity);

        // A missing IMEI only raises a debug dialog; the request still completes.
        if (TextUtils.isEmpty(imei)) {
            EventUtils.showDebugDialog("GetDeviceInfoEvent", "获取系统IMEI码异常");
        }
        JSONObject paras = new JSONObject();
        try {
            paras.put("platform", "android");
            paras.put("os", "android" + strSdk);
            paras.put("model", strModel);
            paras.put("deviceModel", strModel);
            paras.put("deviceId", deviceId);
            paras.put("mobileId", imei);
            paras.put("brand", Build.BRAND);
            // RAM and ROM are each reported twice: the _TRANS keys use the true-flag overload of
            // the same MemoryUtil calls.
            paras.put("RAM", MemoryUtil.getTotalMemory(mActivity));
            paras.put("ROM", MemoryUtil.getInternalTotalSpace(mActivity));
            paras.put("RAM_TRANS", MemoryUtil.getTotalMemory(mActivity, true));
            paras.put("ROM_TRANS", MemoryUtil.getInternalTotalSpace(mActivity, true));
        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "返回前端的json，构建异常");
        }

        // After a JSON failure, whatever keys were added before it are still sent.
        String result = paras.toString();
        setResult(result);

        String callBackName = getCallBackName();
        if (!TextUtils.isEmpty(callBackName)) {
            callJs(callBackName, result);
        }
    }
}
