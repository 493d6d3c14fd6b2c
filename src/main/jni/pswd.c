#include <jni.h>

/* 发给服务器的密码 (参数 password) */
static const char *PSWD = "privanix-gzbus";

JNIEXPORT jstring JNICALL
Java_com_privanix_activity_HomeActivity_getPswd(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, PSWD);
}

JNIEXPORT jstring JNICALL
Java_com_privanix_util_JniPassword_getPswd(JNIEnv *env, jobject thiz)
{
	return (*env)->NewStringUTF(env, PSWD);
}
