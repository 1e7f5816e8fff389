/*
 * Follows a screenshot from ScreenSnapShotDialog to ProblemFeedbackActivity and checks the log
 * upload's multipart body. The APM base URL and log switch are global, so the test saves both,
 * points APM at a local MockWebServer with logging on, and restores them in finally even when an
 * assertion fails. The server gives every request the same success JSON, and the test skips
 * requests until the one ending in apmUploadLogFile.json.
 */
package com.jalvivel.club.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.view.dialog.ScreenSnapShotDialog;
import com.jalvivel.club.ui.view.dialog.ScreenSnapShotDialogTest;
import com.jalvivel.club.ui.view.dialog.TipsDialog;
import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** uihome-15: feedback on a screenshot, from the screenshot sheet to the log upload. */
@RunWith(RobolectricTestRunner.class)
public class ProblemFeedbackActivityTest {

    @Test
    public void feedbackSendsTheTrimmedTextWithTheShot() throws Exception {
        MockWebServer logServer = new MockWebServer();
        logServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // One reply with retcode 0 for every request, whatever its path.
                return new MockResponse().setBody("{\"retcode\":0,\"domain\":\"https://files.example/\",\"src\":\"fb/1.png\"}");
            }
        });
        logServer.start();
        // Read before anything changes, so that finally can put the old values back.
        String apmUrl = APMNetwork.getBaseUrl();
        boolean logging = APM.getAPMConfig().log.enable;
        new APMNetwork().setBaseUrl(logServer.url("/").toString());
        APM.getAPMConfig().log.enable = true;
        try {
            BaseActivity top = Robolectric.buildActivity(BaseActivity.class).setup().get();
            // The helper from the dialog's own test saves a screenshot and returns the path the
            // sheet is opened with.
            String path = ScreenSnapShotDialogTest.screenshot(top);
            ScreenSnapShotDialog sheet = new ScreenSnapShotDialog(top, path);
            sheet.show();
            sheet.findViewById(R.id.tvFeedBackProblem).performClick();
            Intent opened = shadowOf(top).getNextStartedActivity();
            // The sheet hands the same path on as imagePath.
            assertEquals(path, opened.getStringExtra("imagePath"));

            ProblemFeedbackActivity feedback = Robolectric.buildActivity(ProblemFeedbackActivity.class, opened).setup().get();
            EditText text = feedback.findViewById(R.id.des_et);
            TextView commit = feedback.findViewById(R.id.commit_btn);
            // Commit is off while the text is empty, even after typing and clearing, and on once
            // there is text; the surrounding spaces do not stop it.
            assertFalse(commit.isEnabled());
            text.setText("x");
            text.setText("");
            assertFalse(commit.isEnabled());
            text.setText("  The pay page froze  ");
            assertTrue(commit.isEnabled());
            commit.performClick();

            RecordedRequest upload;
            // takeRequest waits up to 5 s each time and returns null on timeout, so getPath then
            // throws and fails the test; requests sent before the upload are skipped.
            do {
                upload = logServer.takeRequest(5, TimeUnit.SECONDS);
            } while (!upload.getPath().endsWith("/apmUploadLogFile.json"));
            String body = upload.getBody().readUtf8();
            // The text part must be trimmed: the two spaces on each side are gone between the
            // part's blank line and its CRLF.
            assertTrue(body, body.contains("\r\n\r\nThe pay page froze\r\n"));
            // The shot must be attached under the file name the screenshot helper gave it.
            assertTrue(body, body.contains("filename=\"Screenshot_20261214.png\""));
            // Up to 50 rounds of 20 ms looper and 20 ms real time for the TipsDialog shown after
            // the upload's reply.
            for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof TipsDialog); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // (The page then closes, as StartLogTest sees.)
            assertTrue(ShadowDialog.getLatestDialog() instanceof TipsDialog);
        } finally {
            // Restores the global APM settings even on failure, so later tests run with the values
            // they started with.
            new APMNetwork().setBaseUrl(apmUrl);
            APM.getAPMConfig().log.enable = logging;
            logServer.shutdown();
        }
    }
}
