/*
 * Maps a router item's key to a native activity and launches it. dispatch picks an intent for the
 * key, stamps the current URL, the key and any caller extras onto it, then hands it to
 * startIntent. startIntent starts it for a result from an activity context, or as a new task from
 * any other context. The boolean result tells the caller whether a screen was started.
 */
package com.jalvivel.club.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.jalvivel.club.ui.login.LogInActivity;
import com.jalvivel.club.ui.setting.PermissionManagerActivity;
import com.jalvivel.club.ui.setting.SettingActivity;
import com.jalvivel.club.ui.shake.ShakeEnterActivity;
import com.jalvivel.club.ui.test.AppTestActivity;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;

public class NativeRouter {
    public static boolean dispatch(Context context, RouterItem item, String url, int requestCode, Bundle extras) {
        if (item == null) {
            return false;
        }
        Intent intent = null;
        switch (item.mKey) {
            // The home_card key, like any key not listed, leaves intent null, so dispatch returns
            // false and nothing starts.
            case "home_card":
                break;
            case "login":
                intent = createLoginIntent(context, item, url);
                break;
            case "game_shake":
                intent = createShakeIntent(context, item, url);
                break;
            case "leka_test":
                intent = new Intent(context, AppTestActivity.class);
                break;
            case "about_leka":
                intent = new Intent(context, AboutUsActivity.class);
                break;
            case "setting":
                intent = createSettingIntent(context, item, url);
                break;
            case "system_authority":
                intent = new Intent(context, PermissionManagerActivity.class);
                break;

        }
        if (intent != null) {
            intent.putExtra("CURRENT_URL", url);
            intent.putExtra("key", item.mKey);
            if (extras != null) {
                // Caller extras are copied after the fixed values, so an extra named CURRENT_URL
                // or key replaces them; the same bundle is also passed on as the start options.
                intent.putExtras(extras);
            }
            startIntent(context, intent, requestCode, extras);
        }
        return intent != null;
    }

    private static Intent createSettingIntent(Context context, RouterItem item, String url) {
        return new Intent(context, SettingActivity.class);
    }

    private static Intent createShakeIntent(Context context, RouterItem item, String url) {
        Intent intent = new Intent(context, ShakeEnterActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Only an activity context can set the popup enter and exit animations; other contexts
            // get the default transition.
            activity.overridePendingTransition(R.anim.popwindow_in, R.anim.popwindow_out);
        }
        return intent;
    }

    public static void startIntent(Context context, Intent intent, int requestCode, Bundle extras) {
        if (context != null && intent != null) {
            if (context instanceof Activity) {
                Activity atv = (Activity) context;
                if (extras == null) {
                    // A negative requestCode such as -1 makes startActivityForResult act like a
                    // plain start, with no result delivered back.
                    atv.startActivityForResult(intent, requestCode);
                } else {
                    atv.startActivityForResult(intent, requestCode, extras);
                }
            } else {
                // A non-activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
                // required; requestCode is ignored on this path and no result returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras == null) {
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent, extras);
                }
            }
        }
    }

    private static Intent createLoginIntent(Context context, RouterItem item, String currentUrl) {
        Intent intent = new Intent(context, LogInActivity.class);
        intent.putExtra("LOGIN_CALLBACK_URL", currentUrl);
        return intent;
    }


}
