package com.zaltavel.component.baseinterface.finger;

import com.zaltavel.android.arouter.facade.template.c_2;

/**
 * Device fingerprint contract that SafeFinger forwards its calls to.
 */
public interface IFinger extends c_2 {

    void initFingerprint();

    String getMachineCode();
}
