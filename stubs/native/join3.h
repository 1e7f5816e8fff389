/*
 * Shared by the native stand-ins: the sign that they answer, their three string inputs joined
 * (a null input counts as empty).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring join3(JNIEnv *env, jstring first, jstring second, jstring third) {
    jstring parts[3] = {first, second, third};
    const char *chars[3];
    size_t length = 0;
    for (int i = 0; i < 3; i++) {
        chars[i] = parts[i] ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "";
        length += strlen(chars[i]);
    }
    char *joined = malloc(length + 1);
    joined[0] = '\0';
    for (int i = 0; i < 3; i++) {
        strcat(joined, chars[i]);
        if (parts[i]) {
            (*env)->ReleaseStringUTFChars(env, parts[i], chars[i]);
        }
    }
    jstring result = (*env)->NewStringUTF(env, joined);
    free(joined);
    return result;
}
