/*
 * Drives the anti-fraud SDK end to end on Robolectric's shadow sensor manager: it resets the
 * sensor helper singleton, initializes the SDK, adds a fake accelerometer, starts capture for
 * scene 1003, sends one event and polls the accelerometer table until the row appears. Stopping
 * the same scene must then close its recorded duration and unregister the helper from the sensor
 * manager, so start and stop must use the same scene id.
 */
package com.zaltavel.component.antifraud.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.zaltavel.component.antifraud.db.info.AccInfo;
import com.zaltavel.component.antifraud.sensor.Duration;
import com.zaltavel.component.antifraud.sensor.MultiSensorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

/** The SDK starts, and an accelerometer sample taken during a scene lands in its table. */
@RunWith(RobolectricTestRunner.class)
public class AntiSensorCaptureTest {

    @Test
    public void sceneSampleIsStoredAndStopEndsTheCapture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance build a fresh helper for this application
        // instead of reusing one left by another test in the same JVM.
        ReflectionHelpers.setStaticField(MultiSensorUtil.class, "sMultiSensorUtil", null);
        AntiSDK.initialize(app, "test", "app-key");
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before capture starts so that registration finds an accelerometer to
        // listen to.
        shadowOf(sensorManager).addSensor(accelerometer);
        // Lower bound both for the table query and for the stored time; it is taken before the
        // event is sent.
        long start = System.currentTimeMillis();

        AntiSDK.startSensorRegister(1003);
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {1.5f, -2f, 9.8f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);

        List<AccInfo> rows = null;
        // The row is written asynchronously, so this polls up to 100 times at 50 ms (about 5 s)
        // until the time window returns rows; if nothing arrives, the size check below fails.
        for (int i = 0; i < 100 && (rows == null || rows.isEmpty()); i++) {
            Thread.sleep(50);
            rows = AccInfo.get(start, System.currentTimeMillis());
        }
        assertEquals(1, rows.size());
        // Only y is compared, exactly (delta 0), against the second value sent.
        assertEquals(-2f, rows.get(0).getY(), 0f);
        assertTrue(rows.get(0).getTime() >= start);

        AntiSDK.stopSensorRegister(1003);
        Duration scene = MultiSensorUtil.getInstance().getAccelScene(1003);
        // After stop the recorded scene ends no earlier than it began, and the helper no longer
        // listens to the sensor manager.
        assertTrue(scene.stop >= scene.start);
        assertFalse(shadowOf(sensorManager).hasListener(MultiSensorUtil.getInstance()));
    }
}
