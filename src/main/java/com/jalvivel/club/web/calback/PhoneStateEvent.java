/*
 * Handles bridge event 1013, which reports the phone's call state to the page. With listenerFlag
 * "1" it registers a StateListener on the shared LoadingManager, so each later state change is
 * pushed to the callback. Otherwise it reads the current state once from TelephonyManager. Both
 * paths answer through returnCallJsBack with retcode 0 and the callback name from getCallBackName.
 */
package com.jalvivel.club.web.calback;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.jalvivel.club.call.state.LoadingManager;
import com.jalvivel.club.call.state.StateListener;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.jsbean.MonitorPhoneStateBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机状态监测接口
 */

public class PhoneStateEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"listenerFlag\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}";


    public static final String TAG = "PhoneStateEvent";

    public PhoneStateEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1013);
    }

    private String getPhoneState() {
        Context context = mJsController.getActivity();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager's idle 0, ringing 1 and offhook 2 become 1, 3 and 2 for the page.
        String returnPhoneState = "1"; // （1：空闲 2：通话 3：响铃）
        int state = tm.getCallState();
        if (state != 0) {
            if (tm.getCallState() == 2) {
                returnPhoneState = "2";
            } else if (tm.getCallState() == 1) {
                returnPhoneState = "3";
            }
        }

        return returnPhoneState;
    }

    private void returnCallJsBack(String callBackName, String state) {
        JSONObject returnState = new JSONObject();
        try {
            returnState.put("state", state);
            returnState.put("retcode", "0");
            returnState.put("retmsg", "success");
            callJs(callBackName, returnState.toString());
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
    }

    private void setPhoneListener() {
        // Each state string from LoadingManager is forwarded unchanged to whatever getCallBackName
        // returns at the time of that change.
        LoadingManager.getInstance().setStateListener(new StateListener() {
            @Override
            public void onStateChange(String state) {
                returnCallJsBack(getCallBackName(), state);
            }
        });
    }

    @Override
    protected void doEvent() {
        try {
            MonitorPhoneStateBean monitorPhoneStateBean =
                    GsonUtil.fromJsonClass(mJsonString, MonitorPhoneStateBean.class);

            if ("1".equals(monitorPhoneStateBean.getListenerFlag())) {
                setPhoneListener();
            } else {
                returnCallJsBack(getCallBackName(), getPhoneState());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
}
