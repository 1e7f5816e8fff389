package com.zaltavel.component.antifraud.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltavel.component.antifraud.db.info.AntiInfo;
import com.zaltavel.component.antifraud.db.info.StepInfo;
import com.zaltavel.component.antifraud.emulator.EmuCheckUtil;
import com.zaltavel.component.antifraud.extra.AntiDevice;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;
import com.zaltavel.component.antifraud.extra.BatteryUtil;
import com.zaltavel.component.tools.NetHelper;
import com.zaltavel.component.antifraud.extra.SDCardInfo;
import com.zaltavel.component.antifraud.extra.SecurityLockInfo;
import com.zaltavel.component.antifraud.finger.CpuInfo;
import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.antifraud.http.ReportBridge;
import com.zaltavel.component.antifraud.http.ReportPublic;
import com.zaltavel.component.antifraud.sensor.AccelerometerContent;
import com.zaltavel.component.antifraud.sensor.Duration;
import com.zaltavel.component.antifraud.sensor.GyroContent;
import com.zaltavel.component.antifraud.sensor.MultiSensorUtil;
import com.zaltavel.component.antifraud.step.StepInfoUtil;
import com.zaltavel.component.baseinterface.IBaseMap;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The anti-fraud SDK: set up once with the app's key and options (which takes one step-counter
 * reading), it captures motion-sensor data while a scene runs, collects device facts for a scene and uploads them (ReportBridge keeps a
 * failed upload for a later resend) and starts the device fingerprint.
 */
public class AntiSDK {

    private static final String TAG = "LxAntiSDK";
    private static final String VERSION = "1.0.0";
    /** Seconds between two saved samples of a motion sensor. */
    private static final int SENSOR_INTERVAL = 1;
    /** How far back (ms) a step-counter reading still counts. */
    private static final long STEP_WINDOW = 24L * 3600 * 1000;

    /** Items of a report: the motion samples of the scene, then device facts. */
    public static final int ITEM_ACCELEROMETER = 0;
    public static final int ITEM_GYROSCOPE = 1;
    public static final int ITEM_APP_COUNT = 2;
    public static final int ITEM_PHOTO_COUNT = 3;
    public static final int ITEM_VIDEO_COUNT = 4;
    public static final int ITEM_BATTERY = 5;
    public static final int ITEM_SCREEN_LOCK = 6;
    public static final int ITEM_STORAGE = 7;
    public static final int ITEM_CPU = 8;
    public static final int ITEM_WIFI = 9;
    public static final int ITEM_CELL = 10;
    public static final int ITEM_PROXY = 11;
    public static final int ITEM_VPN = 12;
    public static final int ITEM_ROOT = 13;
    public static final int ITEM_EMULATOR = 14;
    public static final int ITEM_BOOT_TIME = 15;
    public static final int ITEM_STEPS = 16;
    private static final int ITEM_COUNT = 17;

    private static Context sContext;
    private static String sNamespace;
    private static String sAppKey;
    private static boolean sDebug;
    private static long sSensorTimeout;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void initialize(Context context, String namespace, String appKey) {
        sContext = context.getApplicationContext();
        sNamespace = namespace;
        sAppKey = appKey;
        new StepInfoUtil().register();
    }

    /**
     * @param debug         log every step
     * @param sensorTimeout longest time (ms) that a scene's sensor capture runs without a stop
     * @param baseUrl       base URL of the anti-fraud requests
     */
    public static void setOptions(boolean debug, long sensorTimeout, String baseUrl) {
        sDebug = debug;
        sSensorTimeout = sensorTimeout;
        AntiConstants.BASE_URL = baseUrl;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getTag() {
        return sNamespace == null ? TAG : TAG + "_" + sNamespace;
    }

    public static String getUID() {
        return IBaseMap.getString(IBaseMap.UID, "");
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void refreshFingerprint() {
        DeviceFingerManager.initFingerprint(sContext);
    }

    /**
     * Starts capturing the accelerometer and gyroscope for the scene.
     */
    public static void startSensorRegister(final int scene) {
        if (sContext == null) {
            return;
        }
        long now = System.currentTimeMillis();
        MultiSensorUtil sensors = MultiSensorUtil.getInstance();
        sensors.putAccelScene(scene, new Duration(now, 0));
        sensors.putGyroscopeScene(scene, new Duration(now, 0));
        sensors.registerAccel(SENSOR_INTERVAL);
        sensors.registerGyroscope(SENSOR_INTERVAL);
        if (sSensorTimeout > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSensorRegister(scene);
                }
            }, sSensorTimeout);
        }
    }

    /**
     * Ends the scene's capture; the sensors are released once no scene captures any more.
     */
    public static void stopSensorRegister(int scene) {
        if (!MultiSensorUtil.isUsing()) {
            return;
        }
        MultiSensorUtil sensors = MultiSensorUtil.getInstance();
        long now = System.currentTimeMillis();
        closeDuration(sensors.getAccelScene(scene), now);
        closeDuration(sensors.getGyroscopeScene(scene), now);
        boolean capturing = false;
        for (Duration duration : sensors.mAccelInfoDuration.values()) {
            capturing |= duration.stop == 0;
        }
        if (!capturing) {
            sensors.unRegisterAccel();
            sensors.unRegisterGyroscope();
        }
    }

    private static void closeDuration(Duration duration, long now) {
        if (duration != null && duration.stop == 0) {
            duration.stop = now;
        }
    }

    public static void report(int scene, int type) {
        report(scene, type, null);
    }

    /**
     * Collects the items (all when null) for the scene off the main thread and uploads them.
     */
    public static void report(final int scene, final int type, final List<Integer> items) {
        if (sContext == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AntiInfo info = new AntiInfo();
                info.setScene(scene);
                info.setUid(getUID());
                info.setTime(System.currentTimeMillis());
                info.setData(collect(scene, type, items).toString());
                ReportBridge.execute(info, null);
            }
        });
    }

    /**
     * The app's home screen came up: uploads again what failed before, then reports the scene.
     *
     * @param withSensor also send the motion samples of the scene
     */
    public static void onAppHomeLaunch(final int scene, final boolean withSensor) {
        if (sContext == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<AntiInfo> cached = AntiInfo.getAll();
                if (cached != null) {
                    for (AntiInfo info : cached) {
                        ReportBridge.execute(info, null);
                    }
                }
            }
        });
        report(scene, 1, withSensor ? null : deviceItems());
    }

    private static List<Integer> deviceItems() {
        List<Integer> items = new java.util.ArrayList<>();
        for (int item = ITEM_APP_COUNT; item < ITEM_COUNT; item++) {
            items.add(item);
        }
        return items;
    }

    static JSONObject collect(int scene, int type, List<Integer> items) {
        JSONObject data = new JSONObject();
        try {
            data.put("scene", scene);
            data.put("type", type);
            data.put("time", AntiExtraUtil.getProofreadCurrentTimeMillis());
            data.put("public", ReportPublic.getSharedPublicJson());
            for (int item = 0; item < ITEM_COUNT; item++) {
                if (items == null || items.contains(item)) {
                    try {
                        collectItem(data, scene, item);
                    } catch (Throwable e) {
                        AntiExtraUtil.uploadException(e);
                    }
                }
            }
        } catch (Exception e) {
            AntiExtraUtil.uploadException(e);
        }
        if (sDebug) {
            AntiExtraUtil.logI(getTag(), "scene " + scene + " data " + data);
        }
        return data;
    }

    private static void collectItem(JSONObject data, int scene, int item) throws Exception {
        Context context = sContext;
        MultiSensorUtil sensors = MultiSensorUtil.getInstance();
        switch (item) {
            case ITEM_ACCELEROMETER:
                Duration accel = sensors.removeAccelScene(scene);
                if (accel != null) {
                    closeDuration(accel, System.currentTimeMillis());
                    data.put("accelerometer", new AccelerometerContent().getFormatJson(accel));
                }
                break;
            case ITEM_GYROSCOPE:
                Duration gyro = sensors.removeGyroscopeScene(scene);
                if (gyro != null) {
                    closeDuration(gyro, System.currentTimeMillis());
                    data.put("gyroscope", new GyroContent().getGyroInfoJson(gyro));
                }
                break;
            case ITEM_APP_COUNT:
                data.put("app_count", AntiExtraUtil.getInstalledAppCount());
                break;
            case ITEM_PHOTO_COUNT:
                data.put("photo_count", AntiExtraUtil.getPhotoCount(context));
                break;
            case ITEM_VIDEO_COUNT:
                data.put("video_count", AntiExtraUtil.getVideoCount(context));
                break;
            case ITEM_BATTERY:
                BatteryUtil.BatteryInfo battery = BatteryUtil.getBatteryInfo(context);
                data.put("battery_level", battery.level);
                data.put("battery_status", battery.status);
                break;
            case ITEM_SCREEN_LOCK:
                data.put("has_screen_lock", SecurityLockInfo.isPhoneHasLock(context));
                break;
            case ITEM_STORAGE:
                long[] rom = SDCardInfo.getRomSize();
                data.put("rom_size", rom[0] + "/" + rom[1]);
                break;
            case ITEM_CPU:
                data.put("cpu_name", CpuInfo.getCpuName());
                data.put("cpu_max_freq", CpuInfo.getMaxCpuFreq());
                data.put("kernel_version", CpuInfo.getKernelVersion());
                break;
            case ITEM_WIFI:
                data.put("wifi_ssid", NetHelper.getSSID(context));
                data.put("wifi_mac", NetHelper.getMacAddressRouter(context));
                data.put("wifi_configured_count", NetHelper.getConfiguredWifiCount(context));
                break;
            case ITEM_CELL:
                data.put("cell_location", new JSONObject(NetHelper.getCellLocation(context)));
                break;
            case ITEM_PROXY:
                data.put("proxy", NetHelper.getProxyHost());
                break;
            case ITEM_VPN:
                data.put("vpn", AntiExtraUtil.isVpnUsed());
                break;
            case ITEM_ROOT:
                data.put("root", AntiDevice.isRootSystem());
                break;
            case ITEM_EMULATOR:
                data.put("emulator", EmuCheckUtil.isEmulator(context));
                break;
            case ITEM_BOOT_TIME:
                data.put("boot_time", AntiExtraUtil.getProofreadSystemBootTimeMillis());
                break;
            case ITEM_STEPS:
                List<StepInfo> steps = StepInfo.get(System.currentTimeMillis() - STEP_WINDOW);
                if (steps != null && !steps.isEmpty()) {
                    data.put("steps", steps.get(0).getStep());
                }
                break;
            default:
                break;
        }
    }
}
