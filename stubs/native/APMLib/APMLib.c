/*
 * Stand-in for the maker's native library libAPMLib (not to be had), behind
 * com.zaltavel.component.apm.common.net.jni.security.NativeLib (APMJNI, used by the APM and BRL
 * uploads and signs). It lets the Java code run: every encode/decode hands its input back
 * unchanged, and the sign is the three inputs joined. Built for this machine by
 * tools/native-stubs.sh.
 */
#include "../join3.h"

#define FN(name) Java_com_zaltavel_component_apm_common_net_jni_security_NativeLib_##name

JNIEXPORT jstring JNICALL FN(dfp)(JNIEnv *env, jclass cls, jstring content) {
    return content;
}

JNIEXPORT jstring JNICALL FN(ebd)(JNIEnv *env, jclass cls, jstring content) {
    return content;
}

JNIEXPORT jstring JNICALL FN(efp)(JNIEnv *env, jclass cls, jstring content) {
    return content;
}

JNIEXPORT jbyteArray JNICALL FN(erd)(JNIEnv *env, jclass cls, jbyteArray data) {
    return data;
}

JNIEXPORT jbyteArray JNICALL FN(esbd)(JNIEnv *env, jclass cls, jbyteArray data, jstring key) {
    return data;
}

JNIEXPORT jstring JNICALL FN(getStringFromC)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL FN(sbs)(JNIEnv *env, jclass cls, jstring value) {
}

JNIEXPORT jstring JNICALL FN(gs)(JNIEnv *env, jclass cls, jstring first, jstring second, jstring third) {
    return join3(env, first, second, third);
}
