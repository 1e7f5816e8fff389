/*
 * Detects shakes from sudden jumps in accelerometer strength and can buzz the vibrator on each
 * one. start enables handling and registers for UI-rate readings. Each reading goes through
 * processEvent to checkShake, which compares it with a stored baseline reading; a detected shake
 * raises shakeCount, optionally vibrates and notifies the listener. stop only unregisters and
 * leaves enabled set, while setEnabled(false) keeps the registration but drops readings.
 */
package com.jalvivel.club.ui.shake.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

public class ShakeVibrationDetector implements SensorEventListener {

    // 上次的X轴加速度
    private float lastX;
    // 上次的Y轴加速度
    private float lastY;
    // 上次的Z轴加速度
    private float lastZ;
    // 加速度数值
    private double lastMagnitude;
    // 加速度数值阀值
    private final double strongThreshold;
    private final double weakThreshold;

    // 是否正在摇动
    private boolean shaking;
    // 是否正在检查加速度传感器
    private boolean enabled;

    private boolean registered;

    private boolean vibrateEnabled;

    private final int minShakes;

    private long shakeCount;
    // 传感器管理器
    private SensorManager sensorManager;

    private Sensor accelerometer;

    private Vibrator vibrator;

    private OnShakeListener listener;
    // 应用上下文, 用于获取系统服务
     private Context context;

    private long lastShakeTime;

    private final double gravity = 9.8;

    /**
     * 震动反馈
     * @param context 上下文
     */
    public ShakeVibrationDetector(Context context) {
        // With gravity 9.8 the strong threshold is 19.6 and the weak one 14.7; the baseline starts
        // at resting gravity, so the first strong reading counts as a jump.
        strongThreshold = gravity * 2;
        weakThreshold = gravity * 1.5D;
        lastMagnitude = gravity;
        minShakes = 4;
        this.context  = context.getApplicationContext();
    }

    /**
     * 设置是否需要震动
     * @param vibrate true 需要震动
     */
    public ShakeVibrationDetector setVibrateEnabled(boolean vibrate) {
        // This flag is also checked when register runs, which is the only place the vibrator is
        // fetched without force, so it must be set before start for checkShake to vibrate.
        vibrateEnabled = vibrate;
        return this;
    }
    /**
     * 设置传感器的监听状态
     */
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void start() {
        enabled = true;
        lastShakeTime = System.currentTimeMillis();
        register();
    }

    public void stop() {
        if (sensorManager != null && accelerometer != null && registered) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (!enabled) {
            return;
        }

        if (processEvent(sensorEvent)) {
            shakeCount++;
            if (listener != null) {
                // Exceptions from the listener are swallowed, so they do not escape the sensor
                // callback.
                try {
                    listener.onShake();
                } catch (Throwable ignore) {
                }
            }
        }

    }

    public ShakeVibrationDetector setListener(OnShakeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Looks up the accelerometer on first use and registers at most once while registered is true;
     * with no accelerometer it returns without registering.
     */
    public void register() {
        if (sensorManager == null) {
            isSensorAvailable();
        }
        Sensor sensor = accelerometer;
        if (sensor == null) {
            return;
        }
        if (!registered) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            registered = true;
        }
        if (vibrateEnabled) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public boolean isSensorAvailable() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            if (accelerometer == null) {
                // 检查加速度传感器是否可用
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (accelerometer != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only non-null accelerometer events reach checkShake; anything else counts as no shake.
     */
    private boolean processEvent(SensorEvent event) {
        boolean detected = false;
        if (event != null) {
            Sensor sensor = event.sensor;
            if (sensor != null && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                System.currentTimeMillis();
                detected = checkShake(event);
            }
        }
        return detected;
    }

    private boolean checkShake(SensorEvent event) {
        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];
        double magnitude = Math.sqrt((double) ((currentX * currentX) + (currentY * currentY) + (currentZ * currentZ)));

        if (magnitude > strongThreshold) {

            // A strong reading right after a baseline below 14.7 is a shake at once; otherwise the
            // change vector from the baseline reading must also be large.
            if (lastMagnitude < weakThreshold) {
                //由较小数值突变为大数值
                shaking = true;
            } else {
                float deltaX = currentX - lastX;
                float deltaY = currentY - lastY;
                float deltaZ = currentZ - lastZ;
                double delta = Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ));
                float absX = Math.abs(currentX);
                float absY = Math.abs(currentY);
                float absZ = Math.abs(currentZ);

                //Z轴为主时使用较低的变化阈值
                if (absZ > absX && absZ > absY) {
                    shaking = delta > strongThreshold;
                } else {
                    // Otherwise the change must exceed 9.8 * 4.25 = 41.65; for example, baseline
                    // (15, 0, 0) and reading (-20, 5, 0) give a change of about 35.4, so this is
                    // no shake.
                    shaking = delta > gravity * 4.25D;
                }
            }

            // A shake makes this reading the new baseline, so a following strong reading must pass
            // the change rule rather than the weak-baseline rule.
            if (shaking) {
                shakeCount++;
                lastMagnitude = magnitude;
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
                Log.e("Sensor", "match");
                if (vibrateEnabled) {
                    vibrate(100,false);
                }
                return true;
            }
        } else if( magnitude <= lastMagnitude) {
            lastMagnitude = magnitude;
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
        }

        return false;
    }

    /**
     * With force set, the vibrator is fetched even if register did not fetch it; without force,
     * the call does nothing unless vibration was enabled when register ran. Vibrator errors are
     * logged, not thrown.
     */
    public void vibrate(long milliseconds, boolean force) {
        if (force && vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            try {
                vibrator.vibrate(milliseconds);
            } catch (Throwable e) {
                Log.e("Vibrator", "vibrate", e);
            }
        }
    }

    public interface OnShakeListener {
        void onShake();
    }

}
