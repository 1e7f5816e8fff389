package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.model.requestbody.bean.SignStatusBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

/**
 * Records protocol agreement for the current account through method protocol_add. Unlike most
 * requests here, leka sits in the scene leka/user/pp rather than in the route. The result maps
 * result_rows into a SignStatusBean.
 */
public class ProtocolAddRequest extends LekaRequest {
    public String uid;
    public String mobile;

    public ProtocolAddRequest() {
        super("route0010", "leka/user/pp", "protocol_add");
        // uid and mobile are copied when the object is built, so a later account change does not
        // update an existing request; getUserInfo() must return non-null here because its mobile
        // is read directly.
        this.uid = AccountManager.getInstance().currentUid();
        this.mobile = AccountManager.getInstance().getUserInfo().mobile;
    }

    /**
     * 业务结果参数
     */
    public static class SignStatusResult extends BaseCompatibleResultData {

        private SignStatusBean signStatusBean;

        public SignStatusBean getSignStatusBean() {
            return signStatusBean;
        }

        @Override
        public boolean parseData(JSONObject object) throws Exception {
            if (result != 0) {
                return false;
            }

            JSONObject resultRows = object.optJSONObject("result_rows");
            if (resultRows == null) {
                return false;
            }
            // Stays null when the result code is non-zero or result_rows is missing.
            signStatusBean = GsonUtil.fromJsonClass(resultRows.toString(), SignStatusBean.class);

            return true;
        }
    }
}
