/*
 * Request for the bind mobile_confirm_pure call, which sends only the SMS code. A nested result
 * type parses the reply into a success flag, a bind type and an error message.
 */
package com.jalvivel.club.login.sms.request;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.jalvivel.club.clipboard.LekaRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileConfirmPureRequest extends LekaRequest {

    public String smsCode;

    public MobileConfirmPureRequest() {
        super("route0010/leka", "bind", "mobile_confirm_pure");
    }

    public static class MobileConfirmPureResult extends BaseCompatibleResultData {
        public boolean isSuccess;
        public int bindType;
        public String errorMsg;

        /**
         * The values bindType can take; optInt yields 0 when bind_type is missing, which reads as
         * BIND_TYPE_NEW_USER.
         */
        public static final int BIND_TYPE_NEW_USER = 0;
        public static final int BIND_TYPE_REGISTERED_IN_FQL = 1;
        public static final int BIND_TYPE_REGISTERED_IN_LEKA= 2;

        @Override
        public boolean parseData(JSONObject object) throws JSONException {
            // getInt and getString throw JSONException when result or res_info is absent; any
            // nonzero result returns false before result_rows is read.
            result = object.getInt("result");
            resInfo = object.getString("res_info");
            if (result != 0) {
                return false;
            }
            JSONObject jsonObject = object.optJSONObject("result_rows");
            if (jsonObject == null) {
                return false;
            }
            isSuccess = jsonObject.optInt("success") == 1;
            errorMsg = jsonObject.optString("msg");
            bindType = jsonObject.optInt("bind_type");
            return true;
        }
    }
}
