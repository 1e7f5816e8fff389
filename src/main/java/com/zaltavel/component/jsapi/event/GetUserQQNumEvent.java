package com.zaltavel.component.jsapi.event;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS event id 34: the QQ number signed in on the device, read from the QQ app's account in the
 * system's account list ("" when there is none or it can't be read).
 */
public class GetUserQQNumEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    static final String QQ_ACCOUNT_TYPE = "com.tencent.mobileqq.account";

    public GetUserQQNumEvent(@NonNull AbsJsController controller) {
        super(controller, 34);
    }

    @Override
    public void doEvent() {
        String qqNum = "";
        try {
            Account[] accounts = AccountManager.get(mActivity).getAccountsByType(QQ_ACCOUNT_TYPE);
            if (accounts.length > 0) {
                qqNum = accounts[0].name;
            }
        } catch (SecurityException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
        }
        JSONObject paras = new JSONObject();
        try {
            paras.put("qqNumber", qqNum);
        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
        }
        String result = paras.toString();
        setResult(result);

        // Without a callBackName the result goes to the Weex callback, if any.
        callJs(getCallBackName(), result);
    }
}
