/*
 * Stand-in for the app's own native helpers in the maker's liblxcomponent (not to be had), behind
 * com.jalvivel.club.core.jni.JNIUtils. It lets the Java code run: the session and token encoding
 * hands its input back unchanged, and the signature check finds nothing wrong ("1"). Built with
 * the rest of this folder by tools/native-stubs.sh.
 */
#include <jni.h>

#define FN(name) Java_com_jalvivel_club_core_jni_JNIUtils_##name

JNIEXPORT jstring JNICALL FN(encodeSessionTokenData)(JNIEnv *env, jclass cls, jstring data) {
    return data;
}

JNIEXPORT jstring JNICALL FN(decodeSessionTokenData)(JNIEnv *env, jclass cls, jstring data) {
    return data;
}

JNIEXPORT jstring JNICALL FN(checkSign)(JNIEnv *env, jclass cls, jobject context) {
    return (*env)->NewStringUTF(env, "1");
}
