/*
 * Provider contract that sets up fingerprinting and returns a machine code string.
 */
package com.zaltavel.component.baseinterface.finger;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IFinger extends IProvider {

    void initFingerprint();

    String getMachineCode();
}
