/*
 * Holds two parallel arrays, where grantResults[i] belongs to permissions[i], and answers for a
 * single permission by a linear search.
 */
package com.jalvivel.club.common.tools.permission;

import android.content.pm.PackageManager;

/**
 * The permissions of one request with their grant results.
 */
public final class PermissionResult {

    private final String[] permissions;
    private final int[] grantResults;

    PermissionResult(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    /** False for a permission that was not part of the request. */
    public boolean isPermissionGranted(String permission) {
        // Stops at the shorter array, so a permission without a matching result counts as not
        // granted; for a duplicated permission, the first match wins.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].equals(permission)) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
