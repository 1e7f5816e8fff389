package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for the OPPO (Heytap) push SDK's HeytapPushManager (the SDK is not served; see README
 * "Stand-ins").
 *
 * There is no push server here: {@link #register} gives the device a register id, kept in this
 * stand-in's preferences, and answers it with code 0 through the app's callback.
 */
public class HeytapPushManager {

    private static Context sContext;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
    }

    /** OPPO push is there on OPPO and realme devices, once initialised. */
    public static boolean isSupportPush() {
        return sContext != null && ("oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || "realme".equalsIgnoreCase(Build.MANUFACTURER));
    }

    /**
     * Here the callback runs at once on the calling thread, with a random id saved in preferences,
     * and appKey and appSecret are never read; the push SDK checks them with its server and
     * answers later with an id that the server issues.
     */
    public static void register(Context context, String appKey, String appSecret,
                                ICallBackResultService callback) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("heytap_push_stand_in", Context.MODE_PRIVATE);
        String registerId = prefs.getString("register_id", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("register_id", registerId).apply();
        }
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    /** The system asks for the permission itself; nothing to do without a device. */
    public static void requestNotificationPermission() {
    }
}
