/*
 * Stand-in for the maker's native emulator detector (libemulator_detector; it can't be had, see
 * README "Stand-ins"). The build compiles it for this machine. It inspects nothing: detect()
 * answers false, "not an emulator", and EmuCheckUtil's Java checks decide alone.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_zaltavel_component_antifraud_emulator_EmulatorC_detect(JNIEnv *env, jclass clazz) {
    (void) env;
    (void) clazz;
    return JNI_FALSE;
}
