/*
 * Drives device fingerprint setup at launch. startInit runs once per process for a non-null
 * Activity. It registers the IBaseMap bridges, makes sure a device unique code is stored, installs
 * DeviceIdProvider and DeviceMachineCodeSyncListener, and starts fingerprint init with a
 * FingerprintInitListener. A NetworkReconnectReceiver is registered when the device is offline.
 * Both retry paths, the network receiver and the 10 s task, go through initFingerprint.
 */
package com.jalvivel.club.startup2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.antifraud.finger.DeviceFingerManager;
import com.zaltavel.component.apm.APM;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.tools.DeviceUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class LauncherBlocker {

    private static volatile boolean initialized;
    /**
     * A shared counter that numbers fingerprint callback log lines and retries; getAndIncrement
     * keeps indices unique across threads.
     */
    static volatile AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * True only while FingerprintInitListener.onRequest waits on its lock, and tells the request
     * callbacks whether to notify.
     */
    static volatile boolean waitingForRequest;

    /**
     * 注册 IBaseMap 值提供器
     */
    private static void registerMapBridges() {

        BaseMapRegistrar.registerBridges();

    }

    /**
     * Reports offline when the ConnectivityManager is missing or ACCESS_NETWORK_STATE is denied,
     * so callers treat both cases as no network.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 10s后重试
     */
    static void scheduleRetry(Context context) {
        // Posting to the main handler means FingerprintRetryTask runs on the main thread after
        // 10000 ms.
        BaseApp.getMainHandler().postDelayed(new FingerprintRetryTask(context), 10000L);
    }

    private static void registerNetworkReceiver(Context context) {
        if (isNetworkAvailable(context)) {
            LogUtils.i("LauncherBlock", "network is connected");
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is registered only when the device is offline at startup, and it
            // unregisters itself once a fresh fingerprint exists.
            context.registerReceiver(new NetworkReconnectReceiver(), intentFilter);
        }
    }

    public static void initFingerprint(Context context) {
        // Each retry gets its own index from the shared counter, so its log lines can be told
        // apart.
        int index = requestCounter.getAndIncrement();
        BaseMapRegistrar.setFingerprintReady(true);
        DeviceFingerManager.initFingerprint(context, new FingerprintRetryListener(index));
    }

    public static void startInit(Activity activity) {
        if (initialized || activity == null) {
            return;
        }
        initialized = true;

        // 注册 IBaseMap 值提供器
        registerMapBridges();

        Object lock = new Object();
        Context applicationContext = activity.getApplicationContext();
        long startTime = System.currentTimeMillis();
        // Fills the device code only when none is stored yet, and passes it to the same three
        // places that DeviceIdProvider uses.
        if (EmptyUtils.isEmpty2(BaseApp.getInstance().getDeviceUniqueCode())) {
            String uniqueCode = DeviceUtil.getDeviceId(BaseApp.getInstance().getApplicationContext());
            if (EmptyUtils.isNotEmpty(uniqueCode)) {
                FqlNetwork.setDeviceId(uniqueCode);
                APM.setDeviceId(applicationContext, uniqueCode);
                BaseApp.getInstance().setDeviceUniqueCode(uniqueCode);
            }
        }

        // 初始化指纹
        BaseMapRegistrar.setFingerprintReady(true);
        DeviceFingerManager.setDeviceIdLogic(new DeviceIdProvider(applicationContext));
        DeviceFingerManager.setSyncListener(new DeviceMachineCodeSyncListener(applicationContext));
        DeviceFingerManager.initFingerprint(applicationContext, new FingerprintInitListener(startTime, lock, applicationContext));

        registerNetworkReceiver(applicationContext);
    }
}
