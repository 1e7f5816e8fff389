/*
 * Runs two independent checks in one Robolectric test: a formatted SafeLog call is read back
 * through ShadowLog, and the feedback activity is started with a screenshot file from the app
 * cache. The test then types a description and presses commit. Commit finishes the activity only
 * after work the test cannot step directly, so it alternates real sleeps with idling the main
 * looper until the activity is finishing.
 */
package com.jalvivel.club.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.setting.ProblemFeedbackActivity;
import com.zaltavel.component.baseinterface.log.SafeLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's log provider writes the components' log lines; the feedback screen uploads
 * its screenshot with the description to the APM log store, thanks the user and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLogTest {

    @Test
    public void logLinesAreWrittenAndTheFeedbackIsUploaded() throws Exception {
        // The %d argument must be filled in before the line reaches the log: "shown %d" with 1
        // becomes "shown 1".
        SafeLog.i("feedback", "shown %d", 1);
        assertEquals("shown 1", ShadowLog.getLogsForTag("feedback").get(0).msg);

        // Three arbitrary bytes are enough, since the activity receives only the file's path
        // through the imagePath extra.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProblemFeedbackActivity.class)
                .putExtra("imagePath", shot.getPath());
        Activity feedback = Robolectric.buildActivity(ProblemFeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.des_et)).setText(" the page is blank ");
        feedback.findViewById(R.id.commit_btn).performClick();
        // At most 300 rounds of 10 ms real sleep plus 20 ms of looper time, about 3 s of
        // wall-clock time, stopping as soon as the activity is finishing.
        for (int i = 0; i < 300 && !feedback.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Finishing is the only visible sign that the upload path completed; a timeout leaves it
        // false and fails here.
        assertTrue(feedback.isFinishing());
    }
}
