/*
 * Checks that MessageChannelManager, attached to a DartExecutor through setup, forwards login and
 * logout events posted on RxBus to Dart as JSON strings on the string-coded channel. It also
 * checks that the manager answers what Dart sends on that channel. Two managers on separate
 * executors listen to the same RxBus. That lets the test show that dispose on one manager stops
 * only its own forwarding, while the other keeps receiving.
 */
package com.jalvivel.club.flutter.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvivel.club.constants.Constants;
import com.jalvivel.club.event.EventMessage;
import com.jalvivel.club.event.RxBus;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StringCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Login state to the Dart side of "leka_message_channel", and Dart's messages answered. */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelManagerTest {

    /**
     * Stands in for the Dart side. It registers a handler for the channel name on the executor,
     * decodes each message with the string codec into the returned list, and replies "ok" so the
     * sender's reply completes.
     */
    private static List<String> dartInbox(DartExecutor executor) {
        final List<String> inbox = new ArrayList<>();
        executor.setDartMessageHandler("leka_message_channel", new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                inbox.add(StringCodec.INSTANCE.decodeMessage((ByteBuffer) message));
                reply.reply(StringCodec.INSTANCE.encodeMessage("ok"));
            }
        });
        return inbox;
    }

    @Test
    public void loginAndLogoutReachDartAndDisposeStopsOnlyItsOwnManager() throws Exception {
        DartExecutor first = new DartExecutor();
        DartExecutor second = new DartExecutor();
        List<String> firstInbox = dartInbox(first);
        List<String> secondInbox = dartInbox(second);
        MessageChannelManager firstManager = new MessageChannelManager();
        firstManager.setup(first);
        MessageChannelManager secondManager = new MessageChannelManager();
        secondManager.setup(second);

        // Idling the main looper delivers the bus event before the first manager is disposed, so
        // both inboxes get the login message.
        RxBus.getInstance().post(new EventMessage(Constants.STATE_ONE, "login"));
        shadowOf(Looper.getMainLooper()).idle();
        // The first page goes away; the second keeps its login messages.
        firstManager.dispose();
        // Only the second manager still listens, so the first inbox ends with 1 message and the
        // second with 2: login, then logout at index 1.
        RxBus.getInstance().post(new EventMessage(Constants.STATE_TWO, "logout"));
        shadowOf(Looper.getMainLooper()).idle();
        secondManager.dispose();

        assertEquals(1, firstInbox.size());
        JSONObject login = new JSONObject(firstInbox.get(0));
        assertEquals("user_login", login.getString("msgId"));
        // The login message carries an empty JSON object as msg.
        assertEquals(0, login.getJSONObject("msg").length());
        assertEquals(2, secondInbox.size());
        assertEquals("user_login_out", new JSONObject(secondInbox.get(1)).getString("msgId"));
    }

    @Test
    public void aMessageFromDartIsAnswered() {
        DartExecutor executor = new DartExecutor();
        new MessageChannelManager().setup(executor);
        final String[] answer = new String[1];
        // The assertion follows with no looper idle, so the manager's handler must reply within
        // this call for answer[0] to be set.
        executor.handleMessageFromDart("leka_message_channel", StringCodec.INSTANCE.encodeMessage("hello"),
                new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object reply) {
                        answer[0] = StringCodec.INSTANCE.decodeMessage((ByteBuffer) reply);
                    }
                });

        assertEquals("android reply to flutter msg", answer[0]);
    }
}
