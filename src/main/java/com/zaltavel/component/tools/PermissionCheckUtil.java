/*
 * Pairs runtime permission checks with matching requests for camera, album and contacts use. The
 * request methods only ask. The answer arrives later in the activity's onRequestPermissionsResult
 * under the given requestCode, after which the check methods show the outcome.
 */
package com.zaltavel.component.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests of the runtime permissions that the camera, album and contacts jobs need.
 */
public class PermissionCheckUtil {

    private static boolean granted(Context context, String permission) {
        // Anything other than PERMISSION_GRANTED counts as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean checkReadExternalStorage(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraAndStorage(Context context) {
        // All three must be granted; the first refusal ends the test.
        return checkCamera(context) && checkReadExternalStorage(context)
                && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadContacts(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    public static void requestCamera(Activity activity, int requestCode) {
        // Asks for the same three permissions that checkCameraAndStorage tests, so a full grant
        // makes that check true.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestPhoto(Activity activity, int requestCode) {
        // Asks for write as well, while checkReadExternalStorage tests read alone.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestContacts(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
    }
}
