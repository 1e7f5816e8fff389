/*
 * Calls the web client's openFileChooser with a video accept type and checks the whole flow: a
 * chooser dialog, a pick intent and one answer. Storage permissions are granted beforehand. The
 * same result is then delivered twice through the controller, proving the callback is answered
 * only once.
 */
package com.jalvivel.club.web.calback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvivel.club.flutter.ActivityJsController;
import com.tencent.smtt.sdk.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A page's file input for video offers the video pick, and the picked file answers it once. */
@RunWith(RobolectricTestRunner.class)
public class WebClientCallbackTest {

    @Test
    public void aVideoInputPicksAVideoAndAnswersTheInputOnce() {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityJsController controller = new ActivityJsController(activity);
        final List<Object> answers = new ArrayList<>();

        new WebClientCallback(controller, 0).openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                answers.add(value);
            }
        }, "video/3gpp", null);
        // Runs posted work so that the chooser dialog is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first list item starts the video pick, as the intent checks below confirm.
        shadowOf(dialog.getListView()).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri video = Uri.parse("content://media/external/video/media/7");
        controller.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(video));
        // A second result with the same request code must not reach the callback again.
        controller.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(video));

        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The 3gpp accept type is widened to any video type in the pick intent.
        assertEquals("video/*", pick.intent.getType());
        assertEquals(1, answers.size());
        assertEquals(video, answers.get(0));
    }
}
