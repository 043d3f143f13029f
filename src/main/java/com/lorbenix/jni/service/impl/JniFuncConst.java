/*
 * Maps the numbers the im_interface library reports to named constants. ImPkgType turns a packet
 * type number into a broadcast action string and back again. The command enums give the command
 * numbers used within the secure, message and voice-system packet types. Handlers compare a parsed
 * command number with value() of these constants.
 */
package com.lorbenix.jni.service.impl;

/**
 * im_interface 库上报数据的常量: 包类型(上报串 "<类型>_<内容>" 的类型部分)与各包类型下的命令字。
 */
public class JniFuncConst
{
	/**
	 * 包类型: value 为库上报的类型号, str 为转发给界面的广播 action。
	 */
	public static enum ImPkgType
	{
		PKG_TYPE_UNKNOWN(0),
		PKG_TYPE_SECURE(1),
		PKG_TYPE_CONTACT(2),
		PKG_TYPE_CLUSTER(3),
		PKG_TYPE_MESSAGE(4),
		PKG_TYPE_VOICESYS(5),
		PKG_TYPE_POSITION(6),
		PKG_TYPE_PERSONAL(7);

		private int value = 0;

		private ImPkgType(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}

		public String str()
		{
			// The action is a fixed prefix plus the constant name, for example
			// "com.lorbenix.jni.service.impl.PKG_TYPE_MESSAGE", which FtService registers for.
			return "com.lorbenix.jni.service.impl." + name();
		}

		/**
		 * 广播 action 转为包类型, 不认识的返回 PKG_TYPE_UNKNOWN。
		 */
		public static ImPkgType convStr2Cmd(String strAction)
		{
			// A linear scan over the eight constants; null or an unknown action matches none of
			// them.
			for (ImPkgType t : values())
			{
				if (t.str().equals(strAction))
				{
					return t;
				}
			}
			return PKG_TYPE_UNKNOWN;
		}

		/**
		 * 库上报的类型号(十进制串)转为广播 action。
		 */
		public static String convStr2Str(String strType)
		{
			// Starts at -1 so a null or non-numeric type matches no constant: "4" gives the
			// PKG_TYPE_MESSAGE action, while "9" or "x" give PKG_TYPE_UNKNOWN's action, as "0"
			// also does.
			int iType = -1;
			try
			{
				iType = Integer.parseInt(strType.trim());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			for (ImPkgType t : values())
			{
				if (t.value == iType)
				{
					return t.str();
				}
			}
			return PKG_TYPE_UNKNOWN.str();
		}
	}

	/** 安全(登录)包命令字 */
	public static enum ImCmdSecure
	{
		SECU_APPLY_RESP(1),
		SECU_LOGIN_RESP(2),
		SECU_HEARTBEAT_RESP(3),
		SECU_USER_REPEAT_NOTIFY_REQ(4);

		private int value = 0;

		private ImCmdSecure(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	/** 消息(文本/文件)包命令字 */
	public static enum ImCmdMessage
	{
		MSG_TEXT_SEND_RESP(1),
		MSG_TEXT_SEND_REQ(2),
		MSG_TEXT_STATUS_RESP(3),
		MSG_FILE_SEND_RESP(4),
		MSG_FILE_GET_RESP(5),
		MSG_FILE_EVENT_REQ(6),
		MSG_FILE_STATUS_RESP(7);

		private int value = 0;

		private ImCmdMessage(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}

	/** 语音系统(会议)包命令字 */
	public static enum ImCmdVoicesys
	{
		/**
		 * The numbers are not contiguous (1, 6, 8), so commands are matched by value(), not by
		 * ordinal.
		 */
		MEET_START_RESP(1),
		MEET_GET_MEMBER_RESP(6),
		MEET_NTF_MEMB_STAT_REQ(8);

		private int value = 0;

		private ImCmdVoicesys(int value)
		{
			this.value = value;
		}

		public int value()
		{
			return this.value;
		}
	}
}
