/*
 * Wraps an UploadResultListener and passes each failure and success straight to it; LogUploader
 * hands this wrapper to APM in place of the caller's listener.
 */
package com.jalvivel.club.common.log;

import com.zaltavel.component.apm.log.UploadResultListener;

import java.util.ArrayList;

final class ForwardingUploadListener implements UploadResultListener {
    final UploadResultListener listener;

    ForwardingUploadListener(UploadResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(Exception e) {
        listener.onFailed(e);
    }

    @Override
    public void onSuccess(ArrayList<String> list) {
        listener.onSuccess(list);
    }
}
