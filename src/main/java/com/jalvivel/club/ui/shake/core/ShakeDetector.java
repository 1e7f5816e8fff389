/*
 * Detects shakes from the accelerometer by keeping the magnitudes of recent readings in a 50-slot
 * ring buffer and reporting a shake when most readings from the last second are strong. start
 * looks up the sensor, clears the buffer and registers; onSensorChanged then thins readings to at
 * least 20 ms apart, records each one and checks the window; stop unregisters and clears again.
 * The running flag gates events, so readings that arrive before start succeeds or after stop are
 * dropped.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

    private final static double THRESHOLD = 25;//经验值

    private final static double PERCENT = 0.6F;//经验值

    private final static int SHAKE_DELAY = 20;

    private final static int MAX_RECORD = 50;

    private final Context context;

    private Sensor accelerometer;

    private SensorManager sensorManager;

    private OnShakeListener listener;

    private double[] magnitudes;

    private long[] timestamps;

    private long lastTimestamp;

    private int sampleIndex;

    private boolean running;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Clear up the internal records.
     */
    private void reset() {
        // A timestamp of -1 lets the first reading after start through whenever its millisecond
        // time is 19 or more.
        lastTimestamp = -1L;
        sampleIndex = 0;
        magnitudes = new double[MAX_RECORD];
        timestamps = new long[MAX_RECORD];
    }
    /**
     * Sets the shake listener.
     */
    public ShakeDetector setListener(final OnShakeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stops detection.
     */
    public void stop() {
        if (running) {
            running = false;
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                reset();
            }
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (!running) {
            return;
        }
        
        //过滤不必要的多余检测，达到合理性能
        // SensorEvent.timestamp is in nanoseconds; the delay and the window are in milliseconds.
        long nowTime = event.timestamp / 1000000L;
        // With accepted readings at least 20 ms apart, at most 50 fit in any 1000 ms window (0, 20
        // ... 980), so the 50 slots always hold every accepted reading of the last second.
        if (nowTime - lastTimestamp < SHAKE_DELAY) {
            return;
        }
        float valueX = event.values[0];
        float valueY = event.values[1];
        float valueZ = event.values[2];
        lastTimestamp = nowTime;

        // Calculates the acceleration and records it with the timestamp.
        timestamps[sampleIndex] = nowTime;
        magnitudes[sampleIndex] = Math.sqrt(valueX * valueX + valueY * valueY
            + valueZ * valueZ);
        //检测震动
        checkShake(nowTime);

        // Moves the index forward.
        sampleIndex = (sampleIndex + 1) % MAX_RECORD;
    }

    /**
     * Starts detection.
     */
    public void start() {
        if (!running) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                if (accelerometer == null) {
                    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
                if (accelerometer != null) {
                    reset();
                    sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
                    running = true;
                }
            }
        }
        // With no sensor service or no accelerometer, running stays false and this is logged; a
        // later start retries the lookup.
        if (!running) {
            Log.e("ShakeDetector", "错误，当前手机无法获取：ACCELEROMETER传感器，摇一摇功能异常。");
        }
    }

    /**
     * found is at least 1, because the slot just written has a timestamp equal to now, so the
     * ratio below never divides by zero; slots never written still hold timestamp 0 and count only
     * while now is below 1000.
     */
    private void checkShake(long now) {
        int found = 0;
        int index = 0;
        double magnitude;
        int shakeTimes = 0;

        while (index < MAX_RECORD) {
            // Goes backwards over the recorded samples, counting recent ones and the spikes among them.
            final int i = (sampleIndex - index + MAX_RECORD) % MAX_RECORD;
            if (now - timestamps[i] < 1000) {
                found++;
                magnitude = magnitudes[i];
                if (magnitude >= THRESHOLD) {
                    shakeTimes++;
                }
            }
            index++;
        }

        // If there is enough spikes, calls onShake on the handler.
        if (shakeTimes / (double)found > PERCENT) {
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    /**
     * Interface for shake listener.
     */
    public interface OnShakeListener {
        /**
         * Called on shake.
         */
        void onShake();
    }

}
