package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK's JPushInterface (the SDK is not served; see README "Stand-ins").
 *
 * There is no push server here: {@link #init(Context)} gives the device a registration id, kept in
 * this stand-in's preferences, and hands it to the app's {@link JPushMessageReceiver} (the receiver
 * that the manifest registers for {@link JPushMessageReceiver#ACTION}) as a register event.
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        // Only stored; nothing here reads it, whereas the SDK switches its logging by it.
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putBoolean("stopped", false).apply();
        String registrationId = getRegistrationID(context);
        Intent intent = new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_REGISTER);
        intent.putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** The registration id of this install, made on first use. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // Made locally as a random 32-hex-digit string, where the SDK receives its id from the
            // JPush server.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
