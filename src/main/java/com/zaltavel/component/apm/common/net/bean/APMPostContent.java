/*
 * Builds the two-part request payload, with a request body under "data" and an APMPostSystem of
 * shared parameters under "system". Call setData before getJSONObject. setData copies the body's
 * controller into the system part, and also its component id when that id is non-empty.
 * getJSONObject then signs the body and serializes both parts.
 */
package com.zaltavel.component.apm.common.net.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.apm.common.net.APMBaseRequestBody;
import com.zaltavel.component.apm.common.net.APMNetwork;

import org.json.JSONObject;

/**
 * @description: 公参内容
 */
public class APMPostContent {

    @SerializedName("data")
    private APMBaseRequestBody data;

    @SerializedName("system")
    private APMPostSystem system;

    public APMPostContent(String controller) {
        system = new APMPostSystem(controller);
    }

    public APMBaseRequestBody getData() {
        return data;
    }

    public JSONObject getJSONObject() throws Exception {
        // Signing runs first so that sign is already set when the system part is serialized. Both
        // parts go through the custom Gson and are then re-parsed into org.json objects.
        system.generateSign(data);
        JSONObject jObj = new JSONObject();
        jObj.put("data", new JSONObject(APMNetwork.getCustomGson().toJson(data)));
        jObj.put("system", new JSONObject(APMNetwork.getCustomGson().toJson(system)));
        return jObj;
    }

    public APMPostSystem getSystem() {
        return system;
    }

    public APMPostContent setData(APMBaseRequestBody data) {
        if (data == null) {
            throw new RuntimeException("data can not be null in APMPostContent method setProductInfoData(T data)");
        }
        this.data = data;
        this.system.controller = data.getController();
        final String bundleId = data.getComponentId();
        // An empty component id keeps the default bundle id that was read from APMNetwork when the
        // system part was created.
        if (!TextUtils.isEmpty(bundleId)) {
            this.system.bundleId = bundleId;
        }
        return this;
    }
}
