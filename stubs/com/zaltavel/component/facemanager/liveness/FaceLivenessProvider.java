package com.zaltavel.component.facemanager.liveness;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.zaltavel.component.facemanager.FaceRecognizeItem;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;
import com.zaltavel.component.facemanager.provider.IFaceProvider;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the provider over the outside Face++ liveness SDK (the SDK, the camera's liveness
 * engine, can't be had; see README "Stand-ins"). It offers its mode to the server and answers a
 * started recognition as the SDK does once the user has passed the check: with the capture data,
 * here the scene and order that the check is for and the biz token where the server gave one, and
 * no key (null), since it captures nothing to encrypt.
 */
public class FaceLivenessProvider implements IFaceProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public List<String> getTypeList() {
        return Collections.singletonList(FaceRecognizeManager.FACE_MODE);
    }

    @Override
    public void startRecognition(Context context, FaceRecognizeItem item, ComponentResultListener resultListener) {
        // Success comes at once on the calling thread, with no camera step, and no failure is ever
        // reported.
        resultListener.onSuccess(captureData(item, "biz_token", item.mStrFaceBizToken), null);
    }

    /**
     * The capture data of a passed check, for both providers: the scene and order that the check is
     * for, then each further name and value that the server gave (a non-empty value).
     */
    static String captureData(FaceRecognizeItem item, String... namesAndValues) {
        JsonObject capture = new JsonObject();
        capture.addProperty("scene", item.mStrScene);
        capture.addProperty("order_id", item.mStrOrderId);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (!TextUtils.isEmpty(namesAndValues[i + 1])) {
                capture.addProperty(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return capture.toString();
    }
}
