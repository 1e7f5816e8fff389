/*
 * Lazily creates one process-wide manager that builds a FlutterEngine, starts its default Dart
 * entrypoint at a fixed initial route and stores it in FlutterEngineCache, so Flutter screens can
 * reuse the running engine by its id.
 */
package com.jalvivel.club.flutter.engine;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * {@link FlutterEngine} 管理类
 */
public class FlutterEngineManager {
    private static FlutterEngineManager instance;
    public FlutterEngine engine;

    public static FlutterEngineManager getInstance() {
        if (instance == null) {
            synchronized (FlutterEngineManager.class) {
                if (instance == null) {
                    instance = new FlutterEngineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new engine and replaces the cached one under the same id; the initial
     * route has to be set before the entrypoint runs, or it has no effect.
     */
    public void init(Context context) {
        engine = new FlutterEngine (context);
        // Start executing Dart code to pre-warm the FlutterEngine.
        NavigationChannel config = engine.getNavigationChannel();
        // 自定义初始路由
        config.setInitialRoute("/myPage");
        // 预缓存
        engine.getDartExecutor().executeDartEntrypoint(io.flutter.embedding.engine.dart.DartExecutor.DartEntrypoint.createDefault());
        // 注册 Flutter Engine
        FlutterEngineCache engineCache = FlutterEngineCache.getInstance();
        engineCache.put("leka_engine_id", engine);

    }
}
