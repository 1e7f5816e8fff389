package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * Stand-in for Flutter's FlutterEngine (the engine is native, not served and not rebuilt; see
 * README "Stand-ins"): it holds the Dart executor, whose channels the app binds, and the
 * navigation channel. Nothing is rendered.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);

    /**
     * Ignores the context in this stub, unlike Flutter, whose engine loads and attaches its native
     * code here.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** No Dart VM runs here, so there is nothing native to release. */
    public void destroy() {
    }
}
