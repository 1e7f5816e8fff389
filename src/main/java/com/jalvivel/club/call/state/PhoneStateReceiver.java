/*
 * Maps the broadcast's call-state extra to a one-character code and passes it to the
 * LoadingManager singleton.
 */
package com.jalvivel.club.call.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hands each change of the call state to {@link LoadingManager#notifyStateChange(String)}, in the
 * codes the page gets: "1" idle, "2" in a call, "3" ringing.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the broadcast has no state extra; equals is called on the constants, so null
        // or any other value matches no branch and nothing is sent.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            LoadingManager.getInstance().notifyStateChange("2");
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            LoadingManager.getInstance().notifyStateChange("3");
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            LoadingManager.getInstance().notifyStateChange("1");
        }
    }
}
