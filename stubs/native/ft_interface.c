/* Stand-in for libft_interface.so (README "Stand-ins"), the file-transfer client library: connects nowhere and holds
 * no transfers. Implements the natives declared in Java by com.lorbenix.jni.service.impl.ftFunction:
 *   ftModuleInit(), ftModuleUnInit(): nothing to set up, return 0;
 *   ftFileSend(transID, ip, port, path, offset): the local file is "sent" at once: answers through
 *     JniBroadcastSender.broadFtProgress(transID, 1 (done), "<file size>"), or (transID, -2, "") when the file
 *     can't be read;
 *   ftFileRecv(transID, ip, port, path, len): no file server can be reached, so it answers (transID, -3, "").
 * Each returns 0 once it has answered. */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>

#define FT_PROG_END 1
#define FT_ERR_NOFILE (-2)
#define FT_ERR_NOSERVER (-3)

static void broad_progress(JNIEnv *env, jstring transID, int state, const char *data)
{
	jclass cls = (*env)->FindClass(env, "com/lorbenix/jni/service/impl/JniBroadcastSender");
	jmethodID mid;
	jstring str;

	if (cls == NULL)
		return;
	mid = (*env)->GetStaticMethodID(env, cls, "broadFtProgress", "(Ljava/lang/String;ILjava/lang/String;)I");
	str = (*env)->NewStringUTF(env, data);
	if (mid != NULL && str != NULL)
		(*env)->CallStaticIntMethod(env, cls, mid, transID, (jint) state, str);
	if (str != NULL)
		(*env)->DeleteLocalRef(env, str);
	(*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jint JNICALL Java_com_lorbenix_jni_service_impl_ftFunction_ftModuleInit(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorbenix_jni_service_impl_ftFunction_ftModuleUnInit(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorbenix_jni_service_impl_ftFunction_ftFileSend(JNIEnv *env, jclass cls,
		jstring transID, jstring ip, jstring port, jstring path, jlong offset)
{
	const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	struct stat st;
	char size[32];
	int ok = p != NULL && stat(p, &st) == 0 && S_ISREG(st.st_mode);

	if (p != NULL)
		(*env)->ReleaseStringUTFChars(env, path, p);
	if (ok) {
		snprintf(size, sizeof size, "%lld", (long long) st.st_size);
		broad_progress(env, transID, FT_PROG_END, size);
	} else {
		broad_progress(env, transID, FT_ERR_NOFILE, "");
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_lorbenix_jni_service_impl_ftFunction_ftFileRecv(JNIEnv *env, jclass cls,
		jstring transID, jstring ip, jstring port, jstring path, jlong len)
{
	broad_progress(env, transID, FT_ERR_NOSERVER, "");
	return 0;
}
