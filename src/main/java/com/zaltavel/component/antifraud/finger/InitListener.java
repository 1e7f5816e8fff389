/*
 * DeviceFingerManager.initFingerprint reports into this listener. When a fresh code is already
 * stored, onCheck(false, ...) is the only call it receives.
 */
package com.zaltavel.component.antifraud.finger;

import com.zaltavel.component.baseinterface.net.NetworkException;

/**
 * Hears how a fingerprint start goes: onCheck first; when a request is needed, onRequest once it
 * is sent, then onRequestSuccess or onRequestFailed (both off the main thread).
 */
public interface InitListener {

    /**
     * @param isNeedRequest false when a fresh machine code is stored and no request is sent
     * @param logicType     1 when the app installed its own device id logic, else 0
     */
    void onCheck(boolean isNeedRequest, int logicType);

    void onRequest();

    /**
     * By the time this is called, the error has already been reported through
     * AntiExtraUtil.uploadException.
     */
    void onRequestFailed(NetworkException e);

    /**
     * @param response the received fingerprint item as JSON
     */
    void onRequestSuccess(String response);
}
