/*
 * Adapts the IFinger interface onto DeviceFingerManager's static methods. init must run before
 * initFingerprint, which passes the stored context; that context is null until init is called.
 */
package com.zaltavel.component.antifraud.finger;

import android.content.Context;

import com.zaltavel.component.baseinterface.finger.IFinger;

/**
 * Describe: 设备指纹注册
 */

public class IFingerImpl implements IFinger {

    private Context mContext;


    @Override
    public String getMachineCode() {
        return DeviceFingerManager.getMacCode();
    }

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an Activity is not retained.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void initFingerprint() {
        DeviceFingerManager.initFingerprint(mContext);
    }
}
