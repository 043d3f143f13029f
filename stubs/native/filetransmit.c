/* Stand-in for libfiletransmit.so (README "Stand-ins"), the transfer engine under libft_interface: connects nowhere;
 * Java calls none of its methods directly, so it only has to load. */
#include <jni.h>
