/*
 * Binds a new LogChannelHandler to the log method channel on the given engine's Dart executor; the
 * manager keeps no state of its own.
 */
package com.jalvivel.club.flutter.channel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class LogChannelManager {


    public void register(FlutterEngine  flutterEngine) {
        new MethodChannel(flutterEngine.getDartExecutor(), "com.jalvivel.flutter.plugins/log")
                .setMethodCallHandler(new LogChannelHandler(LogChannelManager.this));
    }
}
