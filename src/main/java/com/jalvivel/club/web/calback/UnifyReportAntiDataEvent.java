/*
 * A JS bridge handler registered under UNIFY_REPORT_ANTI_DATA. It reads scene_type, step_type and
 * data_type from the page's JSON and calls the matching AntiSDK method. Any parse or SDK exception
 * is passed to uploadException, and the page gets no answer either way.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.base.WebJSMethodID;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * Anti-fraud data of a page's scene, through the anti-fraud SDK. step_type 1 starts the scene's
 * motion-sensor capture, 2 stops it, and any other step (0 in the sample) reports the scene's
 * data of data_type. No reply.
 */
public class UnifyReportAntiDataEvent extends AbstractSDKJsEvent {
    /**
     * A sample of the expected payload; every value, numeric ones included, is a JSON string.
     */
    public static final String PARAMS = "{\"scene_type\":\"1020\",\"data_type\":\"11\",\"step_type\":\"0\"}";

    public UnifyReportAntiDataEvent(@NonNull AbsJsController jsController) {
        super(jsController, WebJSMethodID.UNIFY_REPORT_ANTI_DATA);
    }

    @Override
    protected void doEvent() {
        // An empty or missing payload is ignored without any report.
        if (TextUtils.isEmpty(mJsonString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(mJsonString);
            // scene_type is required: getString throws when it is absent and parseInt when it is
            // not numeric, and either exception ends in uploadException.
            int scene = Integer.parseInt(json.getString("scene_type"));
            // A missing step_type reads as an empty string, which falls through to the report
            // branch.
            String step = json.optString("step_type");
            if ("1".equals(step)) {
                AntiSDK.startSensorRegister(scene);
            } else if ("2".equals(step)) {
                AntiSDK.stopSensorRegister(scene);
            } else {
                // optInt also accepts the numeric string "11" and gives 0 when the key is missing.
                // With the sample payload this calls report(1020, 11).
                AntiSDK.report(scene, json.optInt("data_type"));
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
