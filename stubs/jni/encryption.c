/*
 * Stand-in for the native library "encryption" (libencryption.so), which is not in the tree: it
 * hands JniUtils the AES-128 key, Base64, that EncryptInterceptor uses. The key is this
 * stand-in's own; the stand-in API server (stubs/apiserver) reads it through JniUtils too.
 * The build compiles it into target/native (pom.xml, execution native-stub).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_js_winechainfast_util_JniUtils_encryptionAesKey(JNIEnv *env, jclass type) {
    return (*env)->NewStringUTF(env, "nvx5ulqzl+U+I5ELgFwA/w==");
}
