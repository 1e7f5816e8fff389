/*
 * Builds the system block sent with each request and computes its signature. Most fields are read
 * from BRLPublicAttr and BRLNetwork in field initializers, so a block holds the values current
 * when it was constructed, not when it is sent. The signature uses the request body's top-level
 * primitive fields, sorted by key and concatenated as key then value. That string, together with
 * machineCode and timeStamp, goes to the native signer.
 */
package com.zaltavel.component.basereportlib.net.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.basereportlib.net.BRLNetwork;
import com.zaltavel.component.apm.common.net.jni.security.APMJNI;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BRLPostSystem {
    private static final String OS = "APP_ANDROID";
    @SerializedName(value = "sign")
    public String sign;
    @SerializedName(value = "os")
    public String os = OS;
    @SerializedName(value = "controller")
    public String controller;
    @SerializedName(value = "app_channel")
    public String appChannel = BRLPublicAttr.getInstance().getAppChannel();
    @SerializedName(value = "time_stamp")
    public String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    @SerializedName(value = "bundle_id")
    public String bundleId = BRLNetwork.getBundleId();
    @SerializedName(value = "app_id")
    public String appId = BRLNetwork.getAppId();
    @SerializedName(value = "session_id")
    public String sessionId = BRLPublicAttr.getInstance().getSessionId();
    @SerializedName(value = "token_id")
    public String tokenId = BRLPublicAttr.getInstance().getTokenId();
    @SerializedName(value = "machine_code")
    public String machineCode = BRLPublicAttr.getInstance().getMacId();
    @SerializedName(value = "new_version")
    public String newVersion = BRLPublicAttr.getInstance().getAppVersion();

    public BRLPostSystem(String internalKey) {
    }


    public void generateSign(BRLBaseRequestBody body) throws Exception {

        // Serializes with the runtime class so that fields declared in subclasses are included.
        // The computed value is stored in sign, and the returned string is not used here.
        JsonObject jsonObject = BRLNetwork.getCustomGson().toJsonTree(body, body.getClass()).getAsJsonObject();
        generateSign(jsonObject, true);
    }

    public String generateSign(JsonObject jsonObject, boolean isValidateParam) throws Exception {
        // 按照参数的key升序排列
        TreeMap<String, String> treemap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        });
        Set<Map.Entry<String, JsonElement>> entrys = jsonObject.entrySet();

        for (Map.Entry<String, JsonElement> entry : entrys) {
            String key = entry.getKey();
            JsonElement element = entry.getValue();
            // Only JSON primitives enter the signature; nested objects, arrays and JSON nulls are
            // skipped.
            if (null != key && element instanceof JsonPrimitive) {
                String value = element.getAsString();
                treemap.put(key, value);
            }
        }
        // 组装签名字符串
        Set<Map.Entry<String, String>> dataSet = treemap.entrySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : dataSet) {
            String key = entry.getKey();
            String value = entry.getValue();
            // In validate mode, empty keys or values are also left out. For example, {b:"2",
            // a:"1", c:""} yields "a1b2" with validation and "a1b2c" without it.
            if (isValidateParam) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
            } else {
                if (null == key || null == value) {
                    continue;
                }
            }
            stringBuilder.append(key);
            stringBuilder.append(value);
        }
        // machineCode and timeStamp are read at this moment; the result overwrites sign and is
        // also returned.
        sign = APMJNI.getSign(stringBuilder.toString(), machineCode, timeStamp);
        return sign;
    }
}
