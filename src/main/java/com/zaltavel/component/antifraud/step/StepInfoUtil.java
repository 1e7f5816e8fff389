/*
 * Takes a one-off reading of the device step counter and stores it with a timestamp. register()
 * checks the API level and the step-counter feature, then listens to the default step-counter
 * sensor at the fastest rate. The first step-counter event starts a background save of the value
 * and removes the listener, so each register() call records at most one sample once that removal
 * takes effect.
 */
package com.zaltavel.component.antifraud.step;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.info.StepInfo;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

/**
 * @Description 获取手机制定时间步数 统计状态
 */
public class StepInfoUtil implements SensorEventListener {

    /**
     * Set only in register(); it stays null until then, so unRegister() does nothing before
     * registration.
     */
    private SensorManager mSensorManager;

    /**
     * 注销
     */
    private void unRegister() {

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Events from other sensor types are ignored and leave the listener registered.
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // The save runs on a new thread so the sensor callback thread does not wait on
            // StepInfo.save.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Float.isNaN(event.values[0])) {
                        return;
                    }
                    StepInfo stepInfo = new StepInfo();
                    // For TYPE_STEP_COUNTER, values[0] is the step total since the last reboot,
                    // not a daily count.
                    stepInfo.step = event.values[0];
                    stepInfo.time = System.currentTimeMillis();
                    StepInfo.save(stepInfo);
                }
            }).start();
            // Runs on the callback thread right after the save thread starts, without waiting for
            // the save to finish.
            unRegister();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 注册监听
     */
    public void register() {
        Context context = AntiSDK.getContext();
        // Both checks must pass; otherwise nothing is registered and only a log line is written.
        if (Build.VERSION.SDK_INT >= 19
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {

            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor mStepCount = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (mStepCount != null) {
                mSensorManager.registerListener(this, mStepCount, SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                AntiExtraUtil.logI(AntiSDK.getTag(), "StepInfoUtil-->register,系统不含步数传感器");
            }
        } else {
            AntiExtraUtil.logI(AntiSDK.getTag(), "StepInfoUtil-->register,系统版本大于4.4 或者 不含步数传感器");
        }
    }
}
