/*
 * A plain stand-in for the native library "imagestream" (map.ImageStream, analytics.PaxusNative),
 * built with gcc by the Maven build into target/native so that the host JVM can load it. It joins
 * no stream and receives no images, and the analytics calls keep nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_initImageStream(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_joinImageStream(JNIEnv *env, jclass cls,
        jstring address, jint port)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_leaveImageStream(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_joinImageStreamByChannel(JNIEnv *env,
        jclass cls, jint channelId)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_leaveImageStreamByChannel(JNIEnv *env,
        jclass cls)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_analytics_PaxusNative_screenChange(JNIEnv *env,
        jobject obj, jstring currentScreen, jstring nextScreen)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_analytics_PaxusNative_languageTransition(JNIEnv *env,
        jobject obj, jstring browserLanguage, jstring userLanguage)
{
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_analytics_PaxusNative_applicationState(JNIEnv *env,
        jobject obj, jstring applicationName, jint applicationState)
{
}
