package com.zaltavel.component.facemanager.liveness;

import android.content.Context;

import com.zaltavel.component.facemanager.FaceRecognizeItem;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;
import com.zaltavel.component.facemanager.provider.IYoutuProvider;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the provider over the outside Youtu liveness SDK (the SDK, the camera's liveness
 * engine, can't be had; see README "Stand-ins"). It offers its mode to the server and answers a
 * started recognition as the SDK does once the user has passed the check: with the capture data,
 * here the scene and order that the check is for and the nonce and order number where the server
 * gave them, and no key (null), since it captures nothing to encrypt.
 */
public class YoutuLivenessProvider implements IYoutuProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public List<String> getTypeList() {
        return Collections.singletonList(FaceRecognizeManager.YOUTU_MODE);
    }

    @Override
    public void startRecognition(Context context, FaceRecognizeItem item, ComponentResultListener resultListener) {
        // Success comes at once on the calling thread, with no camera step, and no failure is ever
        // reported.
        resultListener.onSuccess(FaceLivenessProvider.captureData(item, "nonce_str", item.mStrYoutuNonce,
                "order_no", item.mStrYoutuOrderNo), null);
    }
}
