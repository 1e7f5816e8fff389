/*
 * Decides whether the app runs on an emulator and caches the answer in volatile static flags.
 * isEmulator tries three checks in order: build fields, known device files, then the CPU ABI, and
 * it stops at the first hit. If the ABI gives no answer and AntiConfig holds no stored result, the
 * check goes to EmulatorCheckService through a bound service. The connection callback then writes
 * the native result into AntiConfig and the cached flag, asks the service to exit and unbinds.
 */
package com.zaltavel.component.antifraud.emulator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zaltavel.component.antifraud.IEmulatorCheck;
import com.zaltavel.component.antifraud.core.AntiConfig;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

public class EmuCheckUtil {
    private static final String TAG = "EmuCheckUtil";
    /**
     * Set once the first isEmulator call finishes; after that, isEmulatorResult is returned
     * directly.
     */
    private static volatile boolean isAlreadyChecked = false;
    private static volatile boolean isEmulatorResult = false;
    /**
     * When false, checkFromOtherProcess does nothing, so the bound-service check never starts.
     */
    private static volatile boolean isCheckX86FromC = true;
    /**
     * checkPipes reports a hit if any of these paths exists.
     */
    private static String[] sKnownPipes = new String[]{"/dev/socket/qemud", "/dev/qemu_pipe"};
    /**
     * checkQEmuDriverFile searches the tty drivers file for these substrings.
     */
    private static String[] sKnownQemuDrivers = new String[]{"goldfish"};

    private static void checkFromOtherProcess(Context context) {
        if (!isCheckX86FromC) {
            return;
        }
        Intent intent = new Intent(context, EmulatorCheckService.class);
        paramContextBind(context, intent);
    }

    private static void paramContextBind(Context context, Intent intent) {
        // BIND_AUTO_CREATE starts the service if needed; the result arrives later in
        // IServiceConnection, not from this call.
        context.bindService(intent, new IServiceConnection(context), Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns true at the first listed path that exists, and false when none exists or the list is
     * empty.
     */
    private static boolean checkPipes() {
        for (int i = 0; i < sKnownPipes.length; i++) {
            String pipePath = sKnownPipes[i];
            File f = new File(pipePath);
            boolean isExists = f.exists();
            if (isExists) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads at most the first 1024 bytes of /proc/tty/drivers and reports whether any known driver
     * name appears in them; a missing, non-regular or unreadable file gives false.
     */
    private static boolean checkQEmuDriverFile() {
        File drivers_file = new File("/proc/tty/drivers");
        boolean isExists = drivers_file.exists();
        boolean isFile = drivers_file.isFile();
        boolean canRead = drivers_file.canRead();
        if (isExists && isFile && canRead) {
            byte[] buffer = new byte[1024];
            try {
                FileInputStream ins = new FileInputStream(drivers_file);
                // A failed or short read leaves the rest of the buffer zero-filled, and those
                // zeros match no driver name.
                ins.read(buffer);
                ins.close();
            } catch (Throwable e) {
            }
            try {
                String taintedDrivers = new String(buffer);
                String[] knownDrivers = sKnownQemuDrivers;
                int length = knownDrivers.length;
                for (int i = 0; i < length; i++) {
                    String driver = knownDrivers[i];
                    boolean istaint = taintedDrivers.contains(driver);
                    if (istaint) {
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Reads a system property by reflection, first through native_get and then through get. It
     * returns defaultValue for an empty key, on SDK 27 and above without any lookup, when the
     * value read is null, or when both lookups throw.
     */
    @Nullable
    public static String getSystemPropertiesStr(String key, String defaultValue) {
        String result = defaultValue;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        if (Build.VERSION.SDK_INT >= 27) {
            return result;
        }
        Class propertiesClass = null;
        try {
            propertiesClass = Class.forName("android.os.SystemProperties");
            Method method = propertiesClass.getDeclaredMethod("native_get", String.class);
            method.setAccessible(true);
            String nativeValue = (String) method.invoke(propertiesClass, key);
            if (nativeValue != null) {
                result = nativeValue;
            }
            return result;
        } catch (Throwable e) {
            // If the class itself could not be loaded, there is no get method to fall back to.
            if (propertiesClass == null) {
                return result;
            }
            // Fall back to the public getter when native_get is unavailable
            try {
                Method getMethod = propertiesClass.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                String value = (String) getMethod.invoke(propertiesClass, key);
                if (value != null) {
                    result = value;
                }
                return result;
            } catch (Throwable e1) {
            }
        }
        return result;
    }

    public static boolean isCheckX86FromC() {
        return isCheckX86FromC;
    }

    /**
     * Runs the checks only on the first call, and later calls return the cached flag, which
     * IServiceConnection may change afterwards. Example: the first call finds nothing while the
     * remote check is pending, so it returns false; after the service answers true, later calls
     * return true.
     */
    public static boolean isEmulator(Context context) {
        if (isAlreadyChecked) {
            return isEmulatorResult;
        }
        if (isEmulatorFromBuild()) {
            isEmulatorResult = true;
            isAlreadyChecked = true;
            return true;
        }
        if (isEmulatorFromQemuFeatures()) {
            isEmulatorResult = true;
            isAlreadyChecked = true;
            return true;
        }
        if (isX86FromCPU(context)) {
            isEmulatorResult = true;
            isAlreadyChecked = true;
            return true;
        }
        isEmulatorResult = false;
        isAlreadyChecked = true;
        return false;
    }

    /**
     * Returns true when the lowercased model contains sdk or emulator, the lowercased manufacturer
     * contains either of two names, the lowercased fingerprint contains any of four substrings, or
     * ro.kernel.qemu equals 1. Appending an empty string turns a null field into the text null.
     * Example: a model of Test SDK Phone becomes test sdk phone and matches the first test.
     */
    public static boolean isEmulatorFromBuild() {
        String model = Build.MODEL + "";
        String model1 = model.toLowerCase();
        boolean isSdk = model1.contains("sdk");
        if (!isSdk) {
            boolean isEmulatorModel = model1.contains("emulator");
            if (!isEmulatorModel) {
                String man = Build.MANUFACTURER + "";
                man = man.toLowerCase();
                boolean matched = man.contains("unknown");
                if (matched || man.contains("genymotion")) {
                    return true;
                } else {
                    String fp = Build.FINGERPRINT + "";
                    fp = fp.toLowerCase();
                    matched = fp.contains("generic");
                    if (matched) {
                        return true;
                    }
                    matched = fp.contains("vbox");
                    if (matched) {
                        return true;
                    }
                    matched = fp.contains("test-keys");
                    if (matched) {
                        return true;
                    }
                    matched = fp.contains("google_sdk");
                    if (matched) {
                        return true;
                    }
                    // On SDK 27 and above this yields the null default, so this test cannot match
                    // there.
                    String tag = getSystemPropertiesStr("ro.kernel.qemu", null);
                    matched = "1".equals(tag);
                    if (matched) {
                        return true;
                    }
                    return false;
                }
            }
        }
        // Reached only when the model contains sdk or emulator.
        return true;
    }

    /**
     * Checks the device paths first and reads the drivers file only when none of them exists.
     */
    public static boolean isEmulatorFromQemuFeatures() {
        boolean found = checkPipes();
        if (found) {
            return true;
        }
        found = checkQEmuDriverFile();
        return found;
    }

    /**
     * Asks the runtime through reflection whether it is 64-bit. Below SDK 21, on a non-Boolean
     * answer, or on any thrown error it returns false, and it logs the error.
     */
    public static boolean isRuntime64Bit() {
        try {
            int version = Build.VERSION.SDK_INT;
            if (version < 21) {
                return false;
            }
            String className1 = "dalvik.system.VMRuntime";
            Class VMRuntime = Class.forName(className1);
            String methodName1 = "getRuntime";
            Method getRuntime = VMRuntime.getDeclaredMethod(methodName1);
            Object runtime = getRuntime.invoke(null);
            if (runtime == null) {
                return false;
            }
            String methodName2 = "is64Bit";
            Method is64Bit = VMRuntime.getDeclaredMethod(methodName2);
            Object ret = is64Bit.invoke(runtime);
            if (ret instanceof Boolean) {
                return ((Boolean) ret).booleanValue();
            }
            return false;
        } catch (Throwable e) {
            logE(TAG, "is64Bit", e);
        }
        return false;
    }

    /**
     * Returns true when the ABI property contains x86. Otherwise the value stored in AntiConfig
     * decides: a negative value starts the remote check and returns false for now, zero returns
     * false, and a positive value returns true. On SDK 27 and above the property read yields
     * unknown, so only the stored value decides.
     */
    public static boolean isX86FromCPU(Context context) {
        String abi = "ro.product.cpu.abi";
        String cpu = getSystemPropertiesStr(abi, "unknown");
        if (cpu != null) {
            String cpu1 = cpu.toLowerCase();
            boolean isX86 = cpu1.contains("x86");
            if (isX86) {
                return true;
            }
        }
        int storedX86 = AntiConfig.getInstance().getX86(-1);
        if (storedX86 < 0) {
            // The binding uses the application context, which is the same context
            // IServiceConnection later unbinds from.
            Context applicationContext = context.getApplicationContext();
            checkFromOtherProcess(applicationContext);
            return false;
        }
        if (storedX86 <= 0) {
            return false;
        }
        return true;
    }

    private static void logE(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    private static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Has effect only if set before the first isEmulator call, because the result is cached after
     * it.
     */
    public static void setCheckX86FromC(boolean checkX86FromC) {
        isCheckX86FromC = checkX86FromC;
    }

    /**
     * Receives the bound service, runs its emulator check once, records the result and unbinds
     * itself.
     */
    private static class IServiceConnection implements ServiceConnection {
        private final Context mContext;

        public IServiceConnection(Context context) {
            this.mContext = context;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // set once the remote result has been stored, so a later failure does not overwrite it
            int resultStored = 0;
            try {
                IEmulatorCheck check = IEmulatorCheck.Stub.asInterface(binder);
                if (check != null) {
                    int pid = check.processId();
                    int myPid = android.os.Process.myPid();
                    String TAG = "EmuCheckUtil";
                    String invokeMsg = "invoke processId=" + myPid;
                    logI(TAG, invokeMsg);
                    String TAG2 = "EmuCheckUtil";
                    String pidStr = "service processId=" + pid;
                    logI(TAG2, pidStr);
                    // The remote answer updates the cached flag directly, so isEmulator callers
                    // see it even after the first check returned false.
                    boolean ret = check.isEmulator();
                    isEmulatorResult = ret;
                    int ret_int = ret ? 1 : 0;
                    // Stores 1 or 0 so that a later isX86FromCPU call reads it instead of binding
                    // again.
                    AntiConfig.getInstance().setX86(ret_int);
                    resultStored = 1;
                    String TAG3 = "EmuCheckUtil";
                    String resultMsg = "isEmulator=" + Boolean.toString(ret);
                    logI(TAG3, resultMsg);
                    // exit asks the service to stop itself, and the service's onDestroy then ends
                    // that process.
                    check.exit();
                }
            } catch (Throwable e) {
                // A failure before the result was stored records 0, so the next check does not
                // bind again. A failure after storing, such as one in exit, keeps the real result.
                if (resultStored == 0) {
                    AntiConfig.getInstance().setX86(0);
                }
                logE("EmuCheckUtil", "onServiceConnected", e);
            } finally {
                try {
                    // Unbinding in finally runs on both success and failure, so each connection
                    // serves one check.
                    mContext.unbindService(this);
                } catch (Throwable e) {
                    logE("EmuCheckUtil", "unbindService", e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
