/* Stand-in for the game's native library, libWorksheetsAppStore.so: the game itself is not here.
 * Each native method that the Java declares writes its name and arguments through android.util.Log,
 * so that a run shows what the game heard. */
#include <stdio.h>
#include <jni.h>

static void report(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "WorksheetsAppStore"),
                                (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_mobi_ka_gp_wrkshts_app_AppActivity_didRotateToLandscape(JNIEnv *env, jclass cls) {
    report(env, "didRotateToLandscape()");
}

JNIEXPORT void JNICALL Java_mobi_ka_gp_wrkshts_app_AppActivity_didRotateToPortrait(JNIEnv *env, jclass cls) {
    report(env, "didRotateToPortrait()");
}

JNIEXPORT void JNICALL Java_mobi_ka_gp_wrkshts_app_AppActivity_networkConnectionStateHasChanged(
        JNIEnv *env, jclass cls, jboolean isConnected) {
    report(env, isConnected ? "networkConnectionStateHasChanged(true)" : "networkConnectionStateHasChanged(false)");
}

JNIEXPORT void JNICALL Java_mobi_ka_gp_wrkshts_app_AppUtils_sendOnKeyPressed(
        JNIEnv *env, jclass cls, jint keyCode, jboolean isDown) {
    char message[64];
    snprintf(message, sizeof message, "sendOnKeyPressed(%d, %s)", (int) keyCode, isDown ? "true" : "false");
    report(env, message);
}
