/*
 * Implements the face manager's upload hook by running a FaceDataUploadTask on the shared thread
 * pool, so file writing and upload stay off the caller's thread.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.facemanager.listener.UploadInterface;
import com.zaltavel.component.facemanager.listener.UploadResultListener;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

class FaceUploader implements UploadInterface {
    final BaseApp app;

    FaceUploader(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public void upload(String faceData, UploadResultListener uploadResultListener) {
        ThreadPoolUtils.execute(new FaceDataUploadTask(this, Integer.MIN_VALUE, faceData, uploadResultListener));
    }
}
