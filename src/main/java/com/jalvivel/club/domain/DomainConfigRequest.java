/*
 * Request for a static config entry named by the key field. Its nested result stores the parsed
 * domain list and the check switch on the BaseApp singleton.
 */
package com.jalvivel.club.domain;

import com.jalvivel.club.clipboard.LekaRequest;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.requestbody.bean.DomainConfigBean;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class DomainConfigRequest extends LekaRequest {
    /**
     * Public field holding the config name that this request asks for.
     */
    public String key = "leka_domain_white_list";

    public DomainConfigRequest() {
        super("route0010", "staticConfig", "getConfig");
    }

    public static class DomainConfigResult extends BaseCompatibleResultData {
        private DomainConfigBean domainConfigBean;

        @Override
        public boolean parseData(JSONObject json) throws Exception {
            if (result != 0) {
                return false;
            }
            JSONObject rows = json.optJSONObject("result_rows");
            if (rows == null) {
                return false;
            }
            // Gson maps the whole result_rows object onto DomainConfigBean.
            domainConfigBean = GsonUtil.fromJsonClass(rows.toString(), DomainConfigBean.class);
            // BaseApp is updated only when a non-empty domain list came back. An empty list keeps
            // the earlier config and switch, yet the method still returns true.
            if (EmptyUtils.isNotEmpty(domainConfigBean) && EmptyUtils.isNotEmpty(domainConfigBean.getDomainBeanList())) {
                BaseApp.getInstance().setDomainConfig(domainConfigBean.getDomainBeanList());

                // Only the exact string "1" turns checking on. Any other value, null included,
                // turns it off.
                BaseApp.getInstance().setCheckDomain("1".equals(domainConfigBean.getIsSwitchOn()) ? true : false);// 1 开启  0 关闭
            }
            return true;
        }
    }
}
