/*
 * Calls the phone-state receiver directly with four call-state broadcasts and records what the
 * LoadingManager singleton passes to the listener set on it. The listener lives in a process-wide
 * singleton, so @After clears it before other tests run.
 */
package com.jalvivel.club.call.state;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A call-state broadcast reaches the page's state listener through the loading bus. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateTest {

    @After
    public void clear() {
        LoadingManager.getInstance().setStateListener(null);
    }

    @Test
    public void callStatesReachTheStateListenerInThePageCodes() {
        final List<String> states = new ArrayList<>();
        LoadingManager.getInstance().setStateListener(new StateListener() {
            @Override
            public void onStateChange(String state) {
                states.add(state);
            }
        });
        PhoneStateReceiver receiver = new PhoneStateReceiver();
        // Ringing, off-hook and idle are expected to arrive as "3", "2" and "1", in that order.
        // The unknown state produces no call, so four broadcasts give three entries.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE, "unknown"}) {
            // onReceive is called directly and the asserts follow with no looper idle, so the
            // listener must be reached synchronously.
            receiver.onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        }
        assertEquals(3, states.size());
        assertEquals("3", states.get(0));
        assertEquals("2", states.get(1));
        assertEquals("1", states.get(2));
    }
}
