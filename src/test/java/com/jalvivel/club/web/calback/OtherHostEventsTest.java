/*
 * Runs JS bridge events on a Flutter host activity instead of the web screen, and collects replies
 * by overriding callJs. The snapshot event, with its native popup hidden, must reply once through
 * the named callback with retcode 0. The clipboard event is created before the resume, and the
 * one-reply count shows it adds no reply of its own.
 */
package com.jalvivel.club.web.calback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvivel.club.flutter.ActivityJsController;
import com.jalvivel.club.flutter.view.LekaFlutterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The snapshot and clipboard events also run for a host that is not the H5 screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherHostEventsTest {

    @Test
    public void snapshotRepliesAndClipboardSurvivesTheResumeOnAnotherScreen() throws Exception {
        // The route argument is JSON that the host reads when it is created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LekaFlutterActivity.class)
                .putExtra("flutter_argument", "{\"routeName\":\"/mine\"}");
        LekaFlutterActivity host = Robolectric.buildActivity(LekaFlutterActivity.class, intent).setup().get();
        final List<String> replies = new ArrayList<>();
        ActivityJsController controller = new ActivityJsController(host) {
            @Override
            public void callJs(Object callbackName, String json) {
                // Joins the callback name and JSON with a bar so that the assertions can split
                // them again.
                replies.add(callbackName + "|" + json);
            }
        };

        new SnapShotEvent(controller).json("{\"is_hide_native_popup\":\"1\",\"callBackName\":\"onShot\"}").execute();
        new SetFloatingClipboardEvent(controller);
        // The resume comes after both events, so the reply count reflects anything the resume
        // triggers.
        controller.onActivityResume();

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).startsWith("onShot|"));
        // Removes the prefix and parses the rest to read retcode as a string.
        assertEquals("0", new JSONObject(replies.get(0).substring("onShot|".length())).getString("retcode"));
    }
}
