package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/**
 * Stand-in for Flutter's NavigationChannel (see README "Stand-ins"): route commands to the Dart
 * side on the channel "flutter/navigation".
 */
public class NavigationChannel {

    private final DartExecutor dartExecutor;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    /** The route that the Dart app opens first; it counts only before the entrypoint runs. */
    public void setInitialRoute(String initialRoute) {
        // Sends the call unencoded here, unlike Flutter, which JSON-encodes it.
        dartExecutor.send("flutter/navigation", new MethodCall("setInitialRoute", initialRoute), null);
    }
}
