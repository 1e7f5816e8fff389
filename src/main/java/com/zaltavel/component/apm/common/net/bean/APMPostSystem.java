/*
 * Holds the shared "system" parameters sent with a request and computes their signature. Most
 * fields are filled by their initializers and the constructor from APMNetwork and APM state at
 * construction time, so an existing instance does not see a later session or token change.
 * generateSign flattens the request body into sorted key-value text and passes it, with
 * machineCode and timeStamp, to APMJNI.getSign. The result is stored in sign.
 */
package com.zaltavel.component.apm.common.net.bean;

import com.zaltavel.component.tools.DeviceUtil;
import com.zaltavel.component.basereportlib.utils.BRLUtils;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMBaseRequestBody;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.net.jni.security.APMJNI;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * @description: 公参 - system对象
 */
public class APMPostSystem {

    @SerializedName("os")
    public  String os = OS;

    private static final String OS = "APP_ANDROID";

    @SerializedName("controller")
    public String controller;

    @SerializedName("app_channel")
    public String appChannel = APM.getChannelId();

    /**
     * The time stamp is in seconds, not milliseconds: 12345678 ms becomes "12345".
     */
    @SerializedName("time_stamp")
    public String timeStamp = String.valueOf(System.currentTimeMillis()/1000);

    @SerializedName("bundle_id")
    public String bundleId = APMNetwork.getBundleId();

    @SerializedName("machine_code")
    public String machineCode;

    @SerializedName("new_version")
    public String newVersion;

    @SerializedName("app_id")
    public String appId = APMNetwork.getAppId();

    /**
     * This is null when no session is stored, and the token below follows the same rule.
     */
    @SerializedName("session_id")
    public String sessionId = APMNetwork.getSession()!=null? APMNetwork.getSession().getStringData():null;

    @SerializedName("token_id")
    public String tokenId = APMNetwork.getToken()!=null?APMNetwork.getToken().getStringData():null;

    @SerializedName("sign")
    public String sign;

    public APMPostSystem(String controller) {
        // A configured device id wins, and only an empty one falls back to the id DeviceUtil reads
        // from the context.
        if (TextUtils.isEmpty(APMNetwork.getDeviceId())) {
            this.machineCode = DeviceUtil.getDeviceId(APMNetwork.getContext());
        } else {
            this.machineCode = APMNetwork.getDeviceId();
        }
        newVersion = BRLUtils.getVersionName(APMNetwork.getContext());
    }

    public void generateSign(APMBaseRequestBody mRequestData) throws Exception {
        // The body is serialized with its runtime class so that subclass fields are included, and
        // empty keys and values are always dropped.
        generateSign(APMNetwork.getCustomGson().toJsonTree(mRequestData,mRequestData.getClass()).getAsJsonObject(),true);
    }

    /**
     * 按key排序拼接key和value，连同machineCode、timeStamp生成签名
     */
    public String generateSign(JsonObject mRequestData, boolean isExceptNull) throws Exception {
        Comparator<String> comparator = new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        };
        Map<String, String> map = new TreeMap<String, String>(comparator);
        for (Map.Entry<String, JsonElement> entry:mRequestData.entrySet()){
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            // Only primitive values are signed, so nested objects, arrays and JSON nulls are left
            // out. The TreeMap orders keys by String.compareTo.
            if(key!=null&&element instanceof JsonPrimitive){
                map.put(key,element.getAsString());
            }
        }

        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Keys and values are joined with no separator. For example, {"b":"2","a":1,"c":""}
            // gives "a1b2" when isExceptNull is true and "a1b2c" when it is false.
            if(isExceptNull?  !TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value) : key!=null&&value!=null) {
                builder.append(key).append(value);
            }
        }
        sign = APMJNI.getSign(builder.toString(), machineCode, timeStamp);
        return sign;
    }
}
