/*
 * Builds a privilege entry from JSON. It creates each of its five nested parts from the matching
 * sub-object even when that key is missing, so those nested fields are never null after
 * construction.
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.ui.view.bean.GoodsKaFansInfo;

import org.json.JSONObject;

public class PrivilegeInfo {
    public String publishId;
    public String privilegeId;
    public BaseInfo baseInfo;
    public StatusInfo statusInfo;
    public ReceiveInfo receiveInfo;
    public GoodsKaFansInfo drawInfo;
    public LeftMenuConfig leftMenuConfig;

    public PrivilegeInfo(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        publishId = object.optString("publishId");
        privilegeId = object.optString("privilegeId");
        baseInfo = new BaseInfo(object.optJSONObject("baseInfo"));
        statusInfo = new StatusInfo(object.optJSONObject("statusInfo"));
        receiveInfo = new ReceiveInfo(object.optJSONObject("receiveInfo"));
        drawInfo = new GoodsKaFansInfo(object.optJSONObject("drawInfo"));
        leftMenuConfig = new LeftMenuConfig(object.optJSONObject("leftMenuConfig"));
    }

    /**
     * Equality uses publishId alone. optString turns a missing id into an empty string, so two
     * entries without ids compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PrivilegeInfo && this.publishId.equals(
                ((PrivilegeInfo) obj).publishId);
    }
}
