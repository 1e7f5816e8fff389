/*
 * Bound service that runs the native emulator check and returns the result through IEmulatorCheck.
 * EmuCheckUtil binds it, calls processId and isEmulator, then exit, which stops the service;
 * onDestroy then ends the hosting process with System.exit.
 */
package com.zaltavel.component.antifraud.emulator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zaltavel.component.antifraud.IEmulatorCheck;

public class EmulatorCheckService extends Service {
    private static final String TAG = "EmulatorCheckService";

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.i("EmulatorCheckService", "onBind");
        // A new binder is returned for each bind, and all three calls act on this service and its
        // process.
        return new IEmulatorCheck.Stub() {
            @Override
            public void exit() throws RemoteException {
                Log.i("EmulatorCheckService", "exit");
                try {
                    EmulatorCheckService.this.stopSelf();
                } catch (Throwable e) {
                    Log.e("EmulatorCheckService", "stopSelf", e);
                }
            }

            @Override
            public boolean isEmulator() throws RemoteException {
                // Any error from the native call, including a failed library load, is logged and
                // reported as false.
                boolean result = false;
                try {
                    int pid = processId();
                    Log.i("EmulatorCheckService", "processId=" + pid);
                    Log.i("EmulatorCheckService", "startDetect");
                    result = EmulatorC.isEmulator();
                    Log.i("EmulatorCheckService", "isEmulator=" + result);
                } catch (Throwable e) {
                    Log.e("EmulatorCheckService", "isEmulator", e);
                }
                return result;
            }

            @Override
            public int processId() throws RemoteException {
                return android.os.Process.myPid();
            }
        };
    }

    @Override
    public void onCreate() {
        Log.i("EmulatorCheckService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("EmulatorCheckService", "onDestroy");
        super.onDestroy();
        // Ends the whole process that hosts the service once the service is destroyed, so stopSelf
        // from exit also ends that process.
        System.exit(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("EmulatorCheckService", "onStartCommand");
        // START_NOT_STICKY means the system does not recreate the service after killing it while
        // it is started.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("EmulatorCheckService", "onUnbind");
        return super.onUnbind(intent);
    }
}
