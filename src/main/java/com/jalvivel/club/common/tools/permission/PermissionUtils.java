/*
 * Groups permission checks, which all read the application stored by init, and permission
 * requests. Requests either go straight through ActivityCompat with a request code or through
 * PermissionRequest with a callback. Before init, every check answers false. The combined checks
 * build on the single ones: location needs fine or coarse, storage needs read and write, and
 * camera-and-storage needs all three.
 */
package com.jalvivel.club.common.tools.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.ui.base.BaseActivity;

/**
 * Permission checks against the application context given to {@link #init(Application)}, and
 * the requests the screens make.
 */
public final class PermissionUtils {

    /**
     * Read and write are requested together, in this order, by both storage requests.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by init; the application context lives as long as the process, so holding it statically
     * does not keep any screen alive.
     */
    private static Application sApplication;

    private PermissionUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    private static boolean has(String permission) {
        // A missing init yields false rather than a NullPointerException, so a check made too
        // early reads as not granted.
        return sApplication != null
                && ContextCompat.checkSelfPermission(sApplication, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFineLocationPermission() {
        return has(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCoarseLocationPermission() {
        return has(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasLocationPermission() {
        // Either grant is enough, so a user who allows only approximate location still passes.
        return hasFineLocationPermission() || hasCoarseLocationPermission();
    }

    public static boolean hasReadPhoneStatePermission() {
        return has(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasReadCallLogPermission() {
        return has(Manifest.permission.READ_CALL_LOG);
    }

    public static boolean hasReadStoragePermission() {
        return has(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasWriteStoragePermission() {
        return has(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermission() {
        // Both must be granted; with only read granted, this is false.
        return hasReadStoragePermission() && hasWriteStoragePermission();
    }

    public static boolean hasReadContactsPermission() {
        return has(Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasCameraPermission() {
        return has(Manifest.permission.CAMERA);
    }

    public static boolean hasCameraAndStoragePermission() {
        return hasCameraPermission() && hasStoragePermission();
    }

    /** True when every result is granted (and there is at least one). */
    public static boolean allGranted(int[] grantResults) {
        // An interrupted request can deliver empty arrays, so empty counts as denied: {} gives
        // false, while {GRANTED, GRANTED} gives true.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestCameraPermission(Activity activity, int requestCode) {
        // The result arrives in the activity's onRequestPermissionsResult with this request code,
        // where allGranted can evaluate it.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static void requestContactsPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }

    /** Asks for storage through a headless fragment; the callback gets the result. */
    public static void requestStoragePermissionWithCallback(BaseActivity activity, PermissionCallback callback) {
        // The result is delivered to the callback through the headless fragment, not to the
        // activity's onRequestPermissionsResult.
        PermissionRequest.of(activity).setPermissions(STORAGE).setCallback(callback).postRequest();
    }
}
