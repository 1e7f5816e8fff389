/*
 * Pairs the system block with a request body and turns both into the JSON object that is posted.
 * Calls must come in order: construct, then setData, then getJSONObject. setData copies the
 * controller and the optional component id into the system block. getJSONObject signs the body
 * before serializing, so the sign field is included.
 */
package com.zaltavel.component.basereportlib.net.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.basereportlib.net.BRLNetwork;

import org.json.JSONObject;

public class BRLPostContent {
    @SerializedName(value = "system")
    private BRLPostSystem system;
    @SerializedName(value = "data")
    private BRLBaseRequestBody data;

    public BRLPostContent(String internalKey) {
        this.system = new BRLPostSystem(internalKey);
    }

    public BRLPostSystem getSystem() {
        return system;
    }

    public BRLBaseRequestBody getData() {
        return data;
    }

    public BRLPostContent setData(BRLBaseRequestBody data) {
        if (data == null) {
            throw new RuntimeException("data can not be null in APMPostContent method setProductInfoData(T data)");
        }
        this.data = data;
        system.controller = data.getController();
        String bundleId = data.getComponentId();
        // An empty component id keeps the bundle id that the system block took from BRLNetwork
        // when it was constructed.
        if (!TextUtils.isEmpty(bundleId)) {
            system.bundleId = bundleId;
        }
        return this;
    }

    public JSONObject getJSONObject() throws Exception {
        // Signing must happen before system is serialized. With no data set, generateSign
        // dereferences a null body.
        system.generateSign(data);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", new JSONObject(BRLNetwork.getCustomGson().toJson(data)));
        jsonObject.put("system", new JSONObject(BRLNetwork.getCustomGson().toJson(system)));
        return jsonObject;
    }
}
