/*
 * Builds the system header sent with each request and computes its signature. Field initializers
 * pull version, device, location, channel and app details from FqlNetwork when the object is
 * created, and the constructor adds url-specific session, token and user ids. generateSign then
 * flattens the body's top-level primitive fields into one sorted key-value string. It hands that
 * string, with machineCode and timeStamp, to a signer chosen by bundleId.
 */
package com.zaltavel.component.netok.bean;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.baseinterface.jni.ComponentJNI;
import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.netok.FqlNetwork;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class PostSystem {

    /**
     * Static, so Gson never serializes it; the os field carries the value instead.
     */
    public static final transient String OS = "APP_ANDROID";

    @SerializedName("controller")
    public String controller;
    @SerializedName("new_version")
    public String newVersion = FqlNetwork.getVersion();
    @SerializedName("machine_code")
    public String machineCode = FqlNetwork.getDeviceId();
    /**
     * Seconds since the epoch as text, so 12345678 ms becomes "12345". It is fixed at construction
     * and is also an input to the signature.
     */
    @SerializedName("time_stamp")
    public String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
    @SerializedName("os")
    public String os = OS;
    @SerializedName("channel")
    public int channel = FqlNetwork.getChannel();

    @SerializedName("sign")
    public String sign;

    @SerializedName("lo")
    public String lo = FqlNetwork.getLongitude();
    @SerializedName("la")
    public String la = FqlNetwork.getLatitude();

    @SerializedName("city")
    public String city = FqlNetwork.getLBSCityName();

    @SerializedName("ssid")
    public String ssid = FqlNetwork.getSSID();

    @SerializedName("bundle_id")
    public String bundleId = FqlNetwork.getBundleId();

    @SerializedName("app_id")
    public String appId = FqlNetwork.getAppId();

    @SerializedName("is_review_shield")
    public int isReviewShield = FqlNetwork.isReviewShield()?1:0;

    @SerializedName("session_id")
    public String sessionId = "";
    @SerializedName("token_id")
    public String tokenId = "";
    @SerializedName("uid")
    public String uid = "";


    public PostSystem(String url)
    {
        sessionId = FqlNetwork.getSessionId(url);
        tokenId = FqlNetwork.getTokenId(url);
        uid = FqlNetwork.getUid(url);
    }
    public void generateSign(BaseRequestBody data) {
        // Serializing with the body's runtime class keeps subclass fields in the tree.
        // getAsJsonObject throws if the body does not serialize to a JSON object.
        JsonObject jsonObj = FqlNetwork.getCustomGson().toJsonTree(data, data.getClass()).getAsJsonObject();
        generateSign(jsonObj, true);
    }

    public void generateSign(JsonObject jsonObj, boolean doFilterEmpty) {

        //将body作为字符串签名
        StringBuilder contentBuilder = new StringBuilder();

        // Keys sort in natural String order, so the signed string does not depend on the order in
        // which Gson emitted fields.
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        for (Map.Entry<String, JsonElement> entry : jsonObj.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            // Nested objects, arrays and JSON nulls are skipped; numbers and booleans become their
            // string form.
            if (key != null && value instanceof JsonPrimitive) {
                map.put(key, value.getAsString());
            }

        }

        // Keys and values are joined with no separator, so {"b":"x","a":1} gives "a1bx". With
        // doFilterEmpty, pairs whose value is empty text are left out as well.
        for (Map.Entry entry : map.entrySet()) {
            boolean canSign = doFilterEmpty? !TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty((String) entry.getValue())
                    :entry.getKey() != null && entry.getValue() != null;
            if (canSign) {
                contentBuilder.append((String) entry.getKey());
                contentBuilder.append((String) entry.getValue());
            }
        }

        // A header whose bundleId still matches the app's own uses the FqlNetwork signer. A "-1"
        // result there triggers checkSign and one retry. Any other bundle id is signed by
        // ComponentJNI.
        if (TextUtils.equals(bundleId, FqlNetwork.getBundleId())) {
            sign = FqlNetwork.getSign(contentBuilder.toString(), machineCode, timeStamp);
            if (sign.equals("-1")) {
                FqlNetwork.checkSign();
                sign = FqlNetwork.getSign(contentBuilder.toString(), machineCode, timeStamp);
            }
        } else {
            sign = ComponentJNI.getSign(contentBuilder.toString(), machineCode, timeStamp);
        }
    }
}
