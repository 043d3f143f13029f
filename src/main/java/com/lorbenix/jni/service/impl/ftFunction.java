package com.lorbenix.jni.service.impl;

/**
 * ft_interface 库的文件传输调用。传输进度由库回调 JniBroadcastSender.broadFtProgress(传输ID, 状态, 数据):
 * 状态 FT_PROG_RUN 传输中 / FT_PROG_END 完成(数据为已传字节数), 负数为失败(错误码)。
 */
public class ftFunction
{
	public static final int FT_PROG_RUN = 0;
	public static final int FT_PROG_END = 1;

	public static native int ftModuleInit();

	public static native int ftModuleUnInit();

	/** 从 offset 处起把本地文件发往文件服务器 ip:port */
	public static native int ftFileSend(String strTransID, String strIP, String strPort, String strFilePath, long lOffset);

	/** 从文件服务器 ip:port 收取 lFileLen 字节存到本地文件 */
	public static native int ftFileRecv(String strTransID, String strIP, String strPort, String strFilePath, long lFileLen);

	static
	{
		System.loadLibrary("ft_interface");
	}
}
