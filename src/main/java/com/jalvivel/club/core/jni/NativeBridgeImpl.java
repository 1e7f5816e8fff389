/*
 * One eager singleton fulfils JNIImpl by delegating: signing goes straight to
 * ComponentJNI.getSign, and the check maps the string from JNIUtils.checkSign to a boolean.
 */
package com.jalvivel.club.core.jni;

import android.content.Context;

import com.zaltavel.component.baseinterface.jni.ComponentJNI;
import com.zaltavel.component.netok.impl.JNIImpl;

/**
 * The native hooks that the network layer asks for: request signing by the component's native
 * signer, and the app's signature check.
 */
public class NativeBridgeImpl implements JNIImpl {

    private static final NativeBridgeImpl INSTANCE = new NativeBridgeImpl();

    public static NativeBridgeImpl getInstance() {
        return INSTANCE;
    }

    private NativeBridgeImpl() {
    }

    @Override
    public String getSign(String akey, String url, String mData) {
        return ComponentJNI.getSign(akey, url, mData);
    }

    @Override
    public boolean checkSign(Context context) {
        // Comparing from the literal makes a null answer false instead of throwing.
        return "1".equals(JNIUtils.checkSign(context));
    }
}
