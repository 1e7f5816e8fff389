/*
 * Tracks which expected JS methods were reached during a check run: the caller sets the current
 * method name, and onInvoke removes an id only when the map names that method for it.
 */
package com.zaltavel.component.jsapi.check;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class InvokeListener {
    private String mMethodName;
    private final HashMap<Integer, String> mMap;

    public InvokeListener(@NonNull HashMap<Integer, String> map) {
        this.mMap = map;
    }

    public HashMap<Integer, String> getMap() {
        return mMap;
    }

    protected void onInvoke(int methodId) {
        // Ids reported before any method name is set are ignored.
        if (mMethodName == null) {
            return;
        }
        String realName = mMap.get(methodId);
        if (mMethodName.equals(realName)) {
            mMap.remove(methodId);
        }

    }

    protected void setCurrentMethodName(String methodName) {
        this.mMethodName = methodName;
    }
}
