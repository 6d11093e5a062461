/*
 * The native library callme: SecretUtils loads it and reads the key that encrypts the SDK's
 * local database columns.
 */
#include <jni.h>

static const char LOCAL_DATA_KEY[] = "callme-local-data-key-2019";

JNIEXPORT jstring JNICALL
Java_com_torletec_callme_crypt_SecretUtils_loadKey(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    return (*env)->NewStringUTF(env, LOCAL_DATA_KEY);
}
