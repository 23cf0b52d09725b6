/*
 * A plain stand-in for the native library "imagestream" (map.ImageStream, analytics.PaxusNative),
 * built with gcc by the Maven build into target/native so that the host JVM can load it. It joins
 * no stream and receives no images: joining and leaving only record which stream is joined, and
 * the analytics calls keep nothing.
 */
#include <jni.h>

static int streamJoined;
static int joinedChannel = -1;

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_initImageStream(JNIEnv *env, jclass cls)
{
    streamJoined = 0;
    joinedChannel = -1;
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_joinImageStream(JNIEnv *env, jclass cls,
        jstring address, jint port)
{
    streamJoined = 1;
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_leaveImageStream(JNIEnv *env, jclass cls)
{
    streamJoined = 0;
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_joinImageStreamByChannel(JNIEnv *env,
        jclass cls, jint channelId)
{
    joinedChannel = channelId;
}

JNIEXPORT void JNICALL
Java_aero_panasonic_inflight_services_map_ImageStream_leaveImageStreamByChannel(JNIEnv *env,
        jclass cls)
{
    joinedChannel = -1;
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
