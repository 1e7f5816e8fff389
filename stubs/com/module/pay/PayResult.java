package com.module.pay;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the vendor pay SDK's result (see PayManager); {@link #toString()} is its JSON. */
public class PayResult {
    public String code;
    public String errorCode;
    public String message;
    public String provider;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("errorCode", errorCode);
            json.put("message", message);
            json.put("provider", provider);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
