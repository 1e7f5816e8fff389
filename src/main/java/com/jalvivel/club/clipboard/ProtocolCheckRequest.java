/*
 * Describes a request that carries the current user's uid and mobile number, and parses its reply
 * into a SignStatusBean. The constructor reads both values from AccountManager when the request is
 * created, so the request keeps the values of that moment.
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.model.requestbody.bean.SignStatusBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class ProtocolCheckRequest extends LekaRequest {
    public String uid;
    public String mobile;

    public ProtocolCheckRequest() {
        super("route0010", "leka/user/pp", "protocol_check");
        uid = AccountManager.getInstance().currentUid();
        mobile = AccountManager.getInstance().getUserInfo().mobile;
    }

    public static class ProtocolCheckResult extends BaseCompatibleResultData {
        private SignStatusBean signStatusBean;

        public SignStatusBean getSignStatusBean() {
            return signStatusBean;
        }

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            // A nonzero result code rejects the reply before the body is read.
            if (result != 0) {
                return false;
            }

            // The bean comes from the "result_rows" object. If that key is missing or is not an
            // object, parsing fails and signStatusBean stays null.
            object = object.optJSONObject("result_rows");
            if (null == object) {
                return false;
            }

            signStatusBean = GsonUtil.fromJsonClass(object.toString(), SignStatusBean.class);
            return true;
        }
    }
}
