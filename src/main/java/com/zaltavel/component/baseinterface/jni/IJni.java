/*
 * Provider contract behind ComponentJNI: one string setter, string and byte-array transforms, and
 * a signature built from URL, business data and machine code.
 */
package com.zaltavel.component.baseinterface.jni;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IJni extends IProvider {

    void setBehaviorSec(String sec);

    String encodeBehaviorData(String input);

    byte[] encodeReportData(byte[] input);

    byte[] encodeSdkBehaviorData(byte[] input, String behaviorSec);

    String encodeFP(String fpData);

    String decodeFP(String fingerData);

    String getSign(String url, String businessData, String machineCode);
}
