/* Stand-in for libim_interface.so (README): the native methods that Java calls come with the issues that need them. */
#include <jni.h>
