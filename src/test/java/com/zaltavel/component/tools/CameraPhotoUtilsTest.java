/*
 * Calls CameraPhotoUtils.openCamera twice on a Robolectric activity and inspects what the shadow
 * activity recorded. The first call has no permissions granted; the second has camera and external
 * storage read granted. Request code 7 is expected on the capture intent and code 8 on the
 * permission request.
 */
package com.zaltavel.component.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** With its permissions the camera is asked to write the picture to the given file. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoUtilsTest {

    @Test
    public void cameraIsOpenedOnlyWithPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        File photo = new File(activity.getExternalCacheDir(), "shopapp/photo/1.jpg");

        CameraPhotoUtils.openCamera(activity, photo.getPath(), 7, 8);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the grants, the permission request uses 8, and the next started-for-result entry
        // also carries 8.
        assertEquals(8, shadow.getLastRequestedPermission().requestCode);
        assertEquals(8, shadow.getNextStartedActivityForResult().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CameraPhotoUtils.openCamera(activity, photo.getPath(), 7, 8);
        shadowOf(Looper.getMainLooper()).idle();
        // With both grants, the capture intent goes out with code 7. Its output Uri comes from a
        // provider whose authority is the package name plus .FileProvider.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(7, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(activity.getPackageName() + ".FileProvider", output.getAuthority());
    }
}
