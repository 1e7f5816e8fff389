package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's PushClient (the SDK is not served; see README "Stand-ins").
 *
 * There is no push server here: turning push on gives the device a register id, kept in this
 * stand-in's preferences, reports state 0 to the listener and hands the id to the app's
 * {@link OpenClientPushMessageReceiver} (the receiver that the manifest registers for
 * {@link OpenClientPushMessageReceiver#ACTION}).
 */
public class PushClient {

    private final Context context;
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("vivo_push_stand_in", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        // Every call gives a new client, unlike the SDK's one shared client; all of them read the
        // same preferences, so the register id stays the same across them.
        return new PushClient(context);
    }

    /** vivo push is there on vivo devices only. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        prefs.edit().putBoolean("initialized", true).apply();
    }

    public void turnOnPush(IPushActionListener listener) {
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        if (listener != null) {
            // The listener is called at once, on the caller's thread and before the broadcast,
            // whereas the SDK reports the result later, once its server answers.
            listener.onStateChanged(0);
        }
        Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId);
        context.sendBroadcast(intent);
    }

    /** The register id once push is on, else null. */
    public String getRegId() {
        return prefs.getString("reg_id", null);
    }
}
