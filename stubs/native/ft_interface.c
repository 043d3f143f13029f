/* Stand-in for libft_interface.so (README "Stand-ins"), the file-transfer client library: connects nowhere and holds
 * no transfers. Implements ftFunction.ftModuleUnInit (called by FtServiceReceiver), declared in Java as
 * public static native int ftModuleUnInit(). */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_lorbenix_jni_service_impl_ftFunction_ftModuleUnInit(JNIEnv *env, jclass cls)
{
	return 0;
}
