/*
 * DeviceFingerManager calls this off the main thread, only with a non-empty code.
 */
package com.zaltavel.component.antifraud.finger;

/**
 * Hears a machine code that differs from the one stored before.
 */
public interface FingerSyncListener {

    void onMachineCodeSync(String machineCode);
}
