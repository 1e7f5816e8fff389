package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served; see README "Stand-ins").
 *
 * There is no push server here: {@link #registerPush} gives the device a register id, kept in this
 * stand-in's preferences, and hands it to the app's {@link PushMessageReceiver} (the receiver that
 * the manifest registers for {@link PushMessageReceiver#ACTION}) as a successful register command.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    /** MIUI push is there on Xiaomi devices only. */
    public static boolean shouldUseMIUIPush(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The app id and app key are ignored, whereas the SDK sends them to the Xiaomi push service to
     * register.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("reg_id", regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), ErrorCode.SUCCESS);
        Intent intent = new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_COMMAND);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
