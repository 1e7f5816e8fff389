package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Huawei push kit's HmsMessaging (the kit is not served; see README
 * "Stand-ins").
 *
 * There is no push server here: turning auto-init on gives the device a token, kept in this
 * stand-in's preferences, and starts the app's {@link HmsMessageService} (the service that the
 * manifest declares for {@link HmsMessageService#ACTION}) with it, which hands it to
 * {@link HmsMessageService#onNewToken(String)}.
 */
public class HmsMessaging {

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("auto_init", enabled).apply();
        if (!enabled) {
            return;
        }
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName());
        intent.putExtra(HmsMessageService.EXTRA_TOKEN, token);
        context.startService(intent);
    }
}
