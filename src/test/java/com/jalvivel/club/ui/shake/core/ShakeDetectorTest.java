/*
 * Checks that the shake detector stays quiet for one strong sample among calm ones, and calls its
 * listener once strong samples keep coming. A shadow accelerometer is registered so that the
 * detector's start finds a sensor. The test then feeds events straight into onSensorChanged, 50 ms
 * apart, and never goes through the sensor manager's dispatch.
 */
package com.jalvivel.club.ui.shake.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * UIMORE-1/3/4: the shake that the entry, fail and success screens wait for. Sensor timestamps are
 * nanoseconds; a lone spike among calm samples of the last second is no shake, a run of spikes is.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * Counts listener calls; it is a field so that the lambda passed to setListener can increment
     * it.
     */
    private int shakes;

    @Test
    public void aLoneSpikeIsNoShakeButARunOfSpikesIs() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without this the sensor service has no accelerometer to give the detector, and start
        // would register nothing.
        shadowOf(sensorManager).addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(context);
        detector.setListener(() -> shakes++);
        detector.start();

        // Starts at 5 s. The ten calm samples fall at 5.00 to 5.45 s, and the loop's final step
        // leaves nanos at 5.50 s for the lone spike.
        long nanos = 5_000_000_000L;
        for (int i = 0; i < 10; i++, nanos += 50_000_000L) {
            detector.onSensorChanged(event(accelerometer, nanos, 9.8f));
        }
        // A single reading of 40 after ten readings near gravity (9.8) must not count as a shake.
        detector.onSensorChanged(event(accelerometer, nanos, 40f));
        assertEquals(0, shakes);

        // Twenty more spikes run from 5.55 s to 6.50 s, so the last second is now mostly high
        // readings.
        for (int i = 0; i < 20; i++) {
            nanos += 50_000_000L;
            detector.onSensorChanged(event(accelerometer, nanos, 40f));
        }
        assertTrue(shakes > 0);
        detector.stop();
    }

    /**
     * Builds an event whose x and y are zero and whose z is the given acceleration.
     */
    private static android.hardware.SensorEvent event(Sensor sensor, long timestamp, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp)
                .setValues(new float[] {0f, 0f, z}).build();
    }
}
