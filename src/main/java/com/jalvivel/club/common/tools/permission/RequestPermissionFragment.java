/*
 * Keeps a map from request code to callback, so one fragment can serve several requests. The
 * callback is stored before asking, and the result handler removes it and calls it once. A result
 * whose code has no stored callback is dropped.
 */
package com.jalvivel.club.common.tools.permission;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Headless fragment that asks for permissions on behalf of {@link PermissionRequest} and hands
 * each result to the callback of its request code.
 */
public class RequestPermissionFragment extends Fragment {

    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public void requestPermissionsWithCallback(String[] permissions, int requestCode, PermissionCallback callback) {
        // Stored before requestPermissions so the entry exists when the result arrives; a second
        // request with the same code replaces the earlier callback.
        callbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        // Removed before the call, so a callback that starts a new request with the same code
        // keeps its new entry, and each callback runs at most once.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onPermissionResult(new PermissionResult(permissions, grantResults));
        }
    }
}
