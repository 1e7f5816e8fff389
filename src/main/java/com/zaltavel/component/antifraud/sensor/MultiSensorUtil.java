/*
 * Samples the accelerometer and gyroscope through one shared listener and stores throttled
 * readings. registerAccel and registerGyroscope set each sensor's save interval in seconds and
 * attach the listener. onSensorChanged drops events that arrive sooner than that interval after
 * the last save and counts each accepted one toward a shared cap. It then hands the reading to a
 * small thread pool, which skips NaN values and saves an AccInfo or GyroInfo row. Unregistering
 * both sensors shuts the pool down, and the next save recreates it.
 */
package com.zaltavel.component.antifraud.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.db.info.AccInfo;
import com.zaltavel.component.antifraud.db.info.GyroInfo;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiSensorUtil implements SensorEventListener {

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private volatile static MultiSensorUtil sMultiSensorUtil;
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;//重力传感器
    private Sensor mGyroSensor;//陀螺仪传感器
    /**
     * Save intervals in seconds; onSensorChanged multiplies them by 1000, and while they are still
     * 0 every delivered event is saved.
     */
    private int mAccelerometerInterval;
    private int mGyroInterval;
    /**
     * These start at 0, so the first event of each type always passes the interval check.
     */
    private volatile long mAccelerometerLastSaveTime;//上一次保存时间
    private volatile long mGyroLastSaveTime;//上一次保存时间
    /**
     * Cap on accepted readings of both types together. The check runs before the increment, so
     * counts 0 through 2000 pass, and 2001 samples are scheduled before saving stops until
     * clearCount.
     */
    private static final int MAX = 2000;
    private static int sCount;

    /**
     * Scene windows keyed by integer, read and written only through the get, put and remove
     * methods below.
     */
    public Map<Integer, Duration> mGyroInfoDuration = new HashMap<>(4);
    public Map<Integer, Duration> mAccelInfoDuration = new HashMap<>(4);

    private MultiSensorUtil() {
    }

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from each creating one.
     */
    public static MultiSensorUtil getInstance() {
        if (sMultiSensorUtil == null) {
            synchronized (MultiSensorUtil.class) {
                if (sMultiSensorUtil == null) {
                    sMultiSensorUtil = new MultiSensorUtil();
                }
            }
        }
        return sMultiSensorUtil;
    }

    /**
     * True once getInstance has run; nothing here resets the instance to null, so it then stays
     * true.
     */
    public static boolean isUsing() {
        return sMultiSensorUtil != null;
    }

    public synchronized static void clearCount() {
        sCount = 0;
    }

    /**
     * @param accelerometerInterval 加速度传感器采集间隔/s
     * @param gyroInterval          陀螺仪传感器采集间隔/s
     * @description 刷新间隔时间
     */
    public void refreshInterval(int accelerometerInterval, int gyroInterval) {
        // Non-positive values keep the current interval, so refreshInterval(0, 5) leaves the
        // accelerometer interval alone and sets the gyroscope one to 5 s.
        if (accelerometerInterval > 0) {
            mAccelerometerInterval = accelerometerInterval;
        }
        if (gyroInterval > 0) {
            mGyroInterval = gyroInterval;
        }
    }

    /**
     * @param type 采集间隔
     * @description 注册重力加速度传感器
     */
    public synchronized void registerAccel(int type) {
        Context context = AntiSDK.getContext();
        // The interval is overwritten on every call, even when the sensor is already registered
        // and the rest is skipped.
        mAccelerometerInterval = type;
        // The SensorManager is fetched once and shared with registerGyroscope.
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        // Registering only while the field is null keeps repeat calls from adding the listener
        // twice. On a device without the sensor the field stays null, so a later call looks it up
        // again.
        if (mAccelerometerSensor == null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                // The third argument is the requested sampling period in microseconds (1 s);
                // saving is further limited by mAccelerometerInterval.
                mSensorManager.registerListener(this, mAccelerometerSensor, 1000000);
            } else {
                AntiExtraUtil.logI(AntiSDK.getTag(), "该手机不含有重力加速度传感器");
            }
        }
    }

    /**
     * @param type 采集间隔
     * @description 注册陀螺仪传感器
     */
    public synchronized void registerGyroscope(int type) {
        Context context = AntiSDK.getContext();
        mGyroInterval = type;
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (mGyroSensor == null) {
            mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (mGyroSensor != null) {
                // Requests a 0.5 s sampling period; saving is further limited by mGyroInterval.
                mSensorManager.registerListener(this, mGyroSensor, 500000);
            } else {
                AntiExtraUtil.logI(AntiSDK.getTag(), "该手机不含有陀螺仪传感器");
            }
        }
    }

    /**
     * @description 注销重力加速度传感器
     */
    public synchronized void unRegisterAccel() {
        if (mSensorManager != null && mAccelerometerSensor != null) {
            mSensorManager.unregisterListener(this, mAccelerometerSensor);
            // Clearing the field lets a later registerAccel register again.
            mAccelerometerSensor = null;
        }
        // The pool is shut down only when the gyroscope is also unregistered, so the other
        // sensor's saves keep running.
        if (mGyroSensor == null) {
            SensorThreadPool.shutdown();
        }
    }

    /**
     * @description 注销陀螺仪传感器
     */
    public synchronized void unRegisterGyroscope() {
        if (mSensorManager != null && mGyroSensor != null) {
            mSensorManager.unregisterListener(this, mGyroSensor);
            mGyroSensor = null;
        }
        if (mAccelerometerSensor == null) {
            SensorThreadPool.shutdown();
        }
    }

    /**
     * 传感器变化
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        // Past the cap, events are ignored before any time check, so the last-save times stay
        // frozen until clearCount.
        if (sCount > MAX) {
            return;
        }
        int sensorType = event.sensor.getType();
        long now = System.currentTimeMillis();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // With an interval of 2 and a save at 10000 ms, an event at 11500 is skipped and one
            // at 12000 is saved.
            if (now - mAccelerometerLastSaveTime >= mAccelerometerInterval * 1000) {
                // The time and count are updated on the callback thread before the task runs, so a
                // reading later dropped for NaN or by the pool still counts toward MAX.
                mAccelerometerLastSaveTime = now;
                sCount++;
                SensorThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The values array is read on a pool thread; a reading with any NaN axis
                        // is not saved.
                        if (Float.isNaN(event.values[0]) || Float.isNaN(event.values[1]) || Float.isNaN(event.values[2])) {
                            return;
                        }
                        AccInfo accInfo = new AccInfo();
                        accInfo.setX(event.values[0]);
                        accInfo.setY(event.values[1]);
                        accInfo.setZ(event.values[2]);
                        // The arrival time in milliseconds is stored, and the JSON exporters later
                        // divide it by 1000.
                        accInfo.setTime(now);
                        AccInfo.save(accInfo);
                    }
                });
            }
        } else if (sensorType == Sensor.TYPE_GYROSCOPE) {
            // Same throttle and count as the accelerometer branch, using the gyroscope's own
            // interval and last-save time.
            if (now - mGyroLastSaveTime >= mGyroInterval * 1000) {
                mGyroLastSaveTime = now;
                sCount++;
                SensorThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (Float.isNaN(event.values[0]) || Float.isNaN(event.values[1]) || Float.isNaN(event.values[2])) {
                            return;
                        }
                        GyroInfo gyroInfo = new GyroInfo();
                        gyroInfo.setX(event.values[0]);
                        gyroInfo.setY(event.values[1]);
                        gyroInfo.setZ(event.values[2]);
                        gyroInfo.setTime(now);
                        GyroInfo.save(gyroInfo);
                    }
                });
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns null when no window is stored under the key.
     */
    public Duration getAccelScene(Integer key) {
        return mAccelInfoDuration.get(key);
    }

    public Duration getGyroscopeScene(Integer key) {
        return mGyroInfoDuration.get(key);
    }

    public void putAccelScene(Integer key, Duration value) {
        mAccelInfoDuration.put(key, value);
    }

    public void putGyroscopeScene(Integer key, Duration value) {
        mGyroInfoDuration.put(key, value);
    }

    /**
     * Returns the removed window, or null if the key was absent.
     */
    public Duration removeAccelScene(Integer key) {
        return mAccelInfoDuration.remove(key);
    }

    public Duration removeGyroscopeScene(Integer key) {
        return mGyroInfoDuration.remove(key);
    }

    /**
     * Runs the database saves off the sensor callback thread; it is created lazily and rebuilt
     * after shutdown.
     */
    private static class SensorThreadPool {
        // 线程池大小
        private static final int CORE_POOL_SIZE = 2;
        /**
         * With 2 core threads and a 10-slot queue, the pool grows toward 4 threads only once the
         * queue is full, and extra threads end after 30 s idle.
         */
        private static final int MAX_POOL_SIZE = 4;
        private static final int KEEP_ALIVE_TIME = 30;

        // 工作队列大小
        private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);

        /**
         * Names threads SensorThreadPool:0, :1 and so on. The counter and the work queue are
         * reused by every rebuilt pool, so numbering continues after a shutdown.
         */
        private static ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "SensorThreadPool:" + threadNumber.getAndIncrement());
            }
        };

        /**
         * DiscardOldestPolicy: when 4 threads are busy and 10 tasks are queued, the oldest queued
         * save is dropped for the new one instead of throwing.
         */
        private static volatile ThreadPoolExecutor
                threadPool
                = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

        static void execute(Runnable runnable) {
            // A pool that is null or shut down is rebuilt under the class lock, checked twice so
            // only one thread replaces it.
            if (threadPool == null || threadPool.isShutdown()) {
                synchronized (SensorThreadPool.class) {
                    if (threadPool == null || threadPool.isShutdown()) {
                        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                                KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
                    }
                }
            }
            threadPool.execute(runnable);
        }

        static void shutdown() {
            if (threadPool != null && !threadPool.isShutdown()) {
                // shutdown lets already queued saves finish but accepts no new ones; nulling the
                // field makes the next execute build a fresh pool.
                threadPool.shutdown();
                threadPool = null;
            }
        }
    }

}
