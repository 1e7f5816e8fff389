/*
 * Holds the per-page state behind the bridge channel. attach() stores the activity and page name
 * and builds the FlutterEventModule, and register() binds a BridgeCallHandler that reads both
 * through this manager. attach() must therefore run before Flutter calls arrive, and the
 * forwarding methods below do nothing while the module is null.
 */
package com.jalvivel.club.flutter.channel;

import android.app.Activity;
import android.content.Intent;

import com.jalvivel.club.flutter.FlutterEventModule;
import com.jalvivel.club.ui.base.BaseActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class BridgeChannelManager {
     String pageName;
     FlutterEventModule handler;
    private Activity activity;

    public BridgeChannelManager attach(Activity activity, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        // The cast requires the attached activity to be a BaseActivity; any other Activity throws
        // ClassCastException here.
        handler = new FlutterEventModule((BaseActivity) activity);
        return BridgeChannelManager.this;
    }


    /** Hands the host's activity results on to the handler; nothing before attach(). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (handler != null) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void register(FlutterEngine flutterEngine) {
        new MethodChannel(flutterEngine.getDartExecutor(), "com.lexin.flutter/bridge")
                .setMethodCallHandler(new BridgeCallHandler(BridgeChannelManager.this));
    }
}
