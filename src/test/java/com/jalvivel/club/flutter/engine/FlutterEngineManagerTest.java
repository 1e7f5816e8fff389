/*
 * Reads the engine field of the singleton without starting it here, relying on the application's
 * start under Robolectric to have created it. assertSame requires the cache to hold that very
 * instance under "leka_engine_id", so pages that look up the id share the pre-warmed engine.
 */
package com.jalvivel.club.flutter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine that the app's start pre-warms runs Dart and is cached under the id the Flutter pages take. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEngineManagerTest {

    @Test
    public void theAppStartCachesARunningEngineUnderTheSharedId() {
        // BaseApp's start pre-warms the engine.
        FlutterEngine engine = FlutterEngineManager.getInstance().engine;

        assertSame(engine, FlutterEngineCache.getInstance().get("leka_engine_id"));
        assertTrue(engine.getDartExecutor().isExecutingDart());
    }
}
