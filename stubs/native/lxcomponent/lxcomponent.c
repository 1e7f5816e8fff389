/*
 * Stand-in for the maker's native library liblxcomponent (not to be had), behind
 * com.zaltavel.component.crypto.NativeCipher. It lets the Java code run: every encode/decode hands
 * its input back unchanged, and the sign is the three inputs joined. Built for this machine by
 * tools/native-stubs.sh.
 */
#include "../join3.h"

#define FN(name) Java_com_zaltavel_component_crypto_NativeCipher_##name

JNIEXPORT jbyteArray JNICALL FN(esbd)(JNIEnv *env, jclass cls, jbyteArray data, jstring secret) {
    return data;
}

JNIEXPORT void JNICALL FN(sbs)(JNIEnv *env, jclass cls, jstring sec) {
}

JNIEXPORT jstring JNICALL FN(efp)(JNIEnv *env, jclass cls, jstring fp) {
    return fp;
}

JNIEXPORT jstring JNICALL FN(dfp)(JNIEnv *env, jclass cls, jstring fp) {
    return fp;
}

JNIEXPORT jstring JNICALL FN(ebd)(JNIEnv *env, jclass cls, jstring data) {
    return data;
}

JNIEXPORT jbyteArray JNICALL FN(erd)(JNIEnv *env, jclass cls, jbyteArray data) {
    return data;
}

JNIEXPORT jstring JNICALL FN(gs)(JNIEnv *env, jclass cls, jstring dv, jstring buConst, jstring cs) {
    return join3(env, dv, buConst, cs);
}
