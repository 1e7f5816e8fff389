/*
 * Implements the IJni operations by forwarding each call unchanged to a static native function in
 * the lxcomponent library, so all encoding, decoding and signing work happens in native code. No
 * Java-side state is kept, and init needs nothing from the context.
 */
package com.zaltavel.component.crypto;

import android.content.Context;

import com.zaltavel.component.baseinterface.jni.IJni;

public class NativeCipher implements IJni {

    static {
        // Runs once when the class is initialized, before any native method can be called; if the
        // library cannot be loaded, an UnsatisfiedLinkError is raised on first use of this class.
        System.loadLibrary("lxcomponent");
    }

    @Override
    public void init(Context context) {
        //do nothing
    }

    @Override
    public void setBehaviorSec(String sec) {
        sbs(sec);
    }

    @Override
    public String encodeFP(String fp) {
        return efp(fp);
    }

    @Override
    public String decodeFP(String fp) {
        return dfp(fp);
    }

    @Override
    public String getSign(String dv, String buConst, String cs) {
        return gs(dv, buConst, cs);
    }

    @Override
    public String encodeBehaviorData(String oriData) {
        return ebd(oriData);
    }

    @Override
    public byte[] encodeSdkBehaviorData(byte[] oriData, String secret) {
        return esbd(oriData, secret);
    }

    @Override
    public byte[] encodeReportData(byte[] oriData) {
        return erd(oriData);
    }

    protected static native byte[] esbd(byte[] oriData, String secret);

    protected static native void sbs(String sec);

    protected static native String efp(String fp);

    protected static native String dfp(String fp);

    protected static native String ebd(String oriData);

    protected static native byte[] erd(byte[] ori);

    protected static native String getStringFromC();

    protected static native String gs(String dv, String buConst, String cs);
}
