/*
 * A single-method listener, called with the PermissionResult of one request.
 */
package com.jalvivel.club.common.tools.permission;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of a {@link PermissionRequest}.
 */
public interface PermissionCallback {

    void onPermissionResult(@NonNull PermissionResult result);
}
