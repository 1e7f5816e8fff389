/*
 * Builds signed request parameters for a web page. doEvent reads data, controller and callBackName
 * from the request into fields, then runs getParams on a pool thread. getParams signs the data
 * object through PostSystem and returns the PostSystem serialized by Gson to the callback.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.netok.bean.PostSystem;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFmSystemParamsEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"data\":{\"action\":\"checkMobile\",\"mobile\":\"18812345678\"},\"controller\":\"test\",\"callBackName\":\"fqlCustomCallBack\"}";

    /**
     * These fields are written in doEvent before the pool task starts, and only that task reads
     * them. Their empty defaults make getParams do nothing when parsing fails.
     */
    private String mStrCallBackName = "";

    private String controller = "";
    private String data = "";


    public GetFmSystemParamsEvent(@NonNull AbsJsController jsController) {
        super(jsController, 65);
    }

    private void getParams() {
        // With no data, no callback is made at all, so the page gets no reply.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            PostSystem postSystem = new PostSystem("");
            postSystem.controller = controller;
            JsonParser jsonParser = new JsonParser();
            // data holds the JSON text of the nested object, because optString returns the
            // request's inner object in string form. It must parse as a JSON object, or the error
            // is reported.
            JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
            postSystem.generateSign(jsonObject, false);
            String params = new Gson().toJson(postSystem);
            callJs(mStrCallBackName, params);
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
        }
    }

    @Override
    protected void doEvent() {
        try {
            if (TextUtils.isEmpty(mJsonString)) {
                // An empty request returns before any task is queued.
                return;
            }
            JSONObject okJson = new JSONObject(mJsonString);
            data = okJson.optString("data");
            controller = okJson.optString("controller");
            mStrCallBackName = okJson.optString("callBackName");
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
        }

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                getParams();
            }
        });
    }
}
