/*
 * The app's native part: hands the API secret to common/Load, DES-encrypted with util/DesUtil's
 * key and Base64-encoded; ApiUrlBuilder.signUrl decrypts it to sign each request.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_net_seldator_dpnassistant_common_Load_nativeMethod(JNIEnv *env, jobject thiz, jobject context)
{
    return (*env)->NewStringUTF(env, "F+eRSPBpab0tIEDBSelAFw==");
}
