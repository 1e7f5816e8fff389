/*
 * Declares the JNI entry points implemented in the APMLib native library and loads it when the
 * class initializes. Each public instance method passes its arguments straight to a static native
 * counterpart. APMJNI calls those natives directly, and getStringFromC has no instance wrapper.
 */
package com.zaltavel.component.apm.common.net.jni.security;

/**
 * APMLib 本地库的 JNI 方法封装
 */
public class NativeLib
{
    static {
        // Runs once on first use. If the library can't load, UnsatisfiedLinkError reaches that
        // caller and later uses fail with NoClassDefFoundError.
        System.loadLibrary("APMLib");
    }
    
    public NativeLib() {
        super();
    }
    
    public String decodeFP(final String content) {
        return dfp(content);
    }
    
    /**
     * Natives are protected static, so APMJNI in the same package reaches them through package
     * access.
     */
    protected static native String dfp(final String content);
    
    public String encodeBehaviorData(final String content) {
        return ebd(content);
    }
    
    protected static native String ebd(final String content);
    
    public String encodeFP(final String content) {
        return efp(content);
    }
    
    protected static native String efp(final String content);
    
    public byte[] encodeReportData(final byte[] data) {
        return erd(data);
    }
    
    protected static native byte[] erd(final byte[] data);
    
    public byte[] encodeSdkBehaviorData(final byte[] data, final String key) {
        return esbd(data, key);
    }
    
    protected static native byte[] esbd(final byte[] data, final String key);
    
    protected static native String getStringFromC();
    
    public String getSign(final String first, final String second, final String third) {
        return gs(first, second, third);
    }
    
    protected static native String gs(final String first, final String second, final String third);
    
    public void setBehaviorSec(final String value) {
        sbs(value);
    }
    
    protected static native void sbs(final String value);
}
