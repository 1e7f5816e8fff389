/*
 * Loads the emulator_detector native library when the class initializes and returns its detection
 * result.
 */
package com.zaltavel.component.antifraud.emulator;

public class EmulatorC {
    static {
        System.loadLibrary("emulator_detector");
    }

    public static boolean isEmulator() {
        return detect();
    }

    public static native boolean detect();
}
