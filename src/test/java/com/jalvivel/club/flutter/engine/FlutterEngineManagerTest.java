package com.jalvivel.club.flutter.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WEB-95: the pre-warmed engine runs Dart and is cached under the id the Flutter pages take. */
@RunWith(RobolectricTestRunner.class)
public class FlutterEngineManagerTest {

    @Test
    public void initCachesARunningEngineUnderTheSharedId() {
        FlutterEngineManager manager = FlutterEngineManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        FlutterEngine engine = manager.engine;

        assertSame(engine, FlutterEngineCache.getInstance().get("leka_engine_id"));
        assertTrue(engine.getDartExecutor().isExecutingDart());
    }
}
