package com.zaltavel.component.facemanager.liveness;

import android.content.Context;

import com.zaltavel.component.facemanager.ErrorImplFace;
import com.zaltavel.component.facemanager.FaceRecognizeItem;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;
import com.zaltavel.component.facemanager.provider.IFaceProvider;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the provider over the outside Face++ liveness SDK (the SDK can't be had; see README
 * "Stand-ins"). It offers its mode to the server; with no liveness engine behind it, a started
 * recognition answers the SDK failure code.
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
        resultListener.onFail(ErrorImplFace.Code.SDK, "liveness SDK not available");
    }
}
