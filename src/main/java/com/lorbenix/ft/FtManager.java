package com.lorbenix.ft;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.lorbenix.jni.service.impl.JniFunction;
import com.lorbenix.jni.service.impl.ftFunction;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息与文件的收发: 请求经 im_interface 库交换, 文件经 ft_interface 库传输;
 * 库的应答与进度转为广播(FtEventTextArgs / FtEventNewNtfArgs / FtEventProgArgs)。
 * 每次收发记为一个 FtParam, 按传输ID保存在内存, 并写入文件记录库。
 */
public class FtManager
{
	private static final String TAG = "FtManager";

	/**
	 * Created lazily by the synchronized getInstance, so all callers share one map and one
	 * database handle.
	 */
	private static FtManager mInstance = null;

	/**
	 * Static and empty until setMyNumber runs (FtService.FtServSetMyNumb calls it), so anything
	 * sent before login carries an empty sender.
	 */
	private static String m_myNum = "";

	private Context m_ctx = null;
	private FtDbManager m_db = null;
	/**
	 * Transfers keyed by ID; each access locks the map itself, but the FtParam objects it returns
	 * are read and changed outside that lock.
	 */
	private final Map<String, FtParam> m_trans = new HashMap<String, FtParam>();

	/** 传输状态 */
	public static enum FtState
	{
		FT_S_NEON,      // 未开始
		FT_S_EXCHANGE,  // 已向服务器请求
		FT_S_TRANS,     // 传输中
		FT_S_END        // 结束(成败看错误码)
	}

	/**
	 * 消息包: "<命令字>_<结果>_<json>"; 收到的请求包的结果字段是包序号。
	 */
	public static class ImMsgParam
	{
		private int iCmdType;
		private int iResult;
		private String strBody;

		public ImMsgParam(int cmd, int result, String body)
		{
			iCmdType = cmd;
			iResult = result;
			strBody = body;
		}

		public int getCmdType()
		{
			return iCmdType;
		}

		public int getResult()
		{
			return iResult;
		}

		public String getBody()
		{
			return strBody;
		}
	}

	public static synchronized FtManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FtManager();
		}
		return mInstance;
	}

	/** FtService 启动时设置上下文, 打开文件记录库 */
	synchronized void init(Context ctx)
	{
		// Keeps the application context rather than the Service itself, so the singleton does not
		// hold on to the Service object.
		m_ctx = ctx.getApplicationContext();
		// The database is opened only on the first call; a later init only replaces the context.
		if (m_db == null)
		{
			m_db = new FtDbManager(m_ctx);
		}
	}

	static void setMyNumber(String num)
	{
		m_myNum = num;
	}

	/** 收到的文件默认保存目录(以 '/' 结尾) */
	public static String getFileSaveDir()
	{
		Context ctx = getInstance().m_ctx;
		// Returns "" before init, or when getExternalFilesDir gives null (external storage not
		// available); otherwise it returns the app's Alarms directory plus "/".
		if (ctx == null || ctx.getExternalFilesDir(Environment.DIRECTORY_ALARMS) == null)
		{
			return "";
		}
		return ctx.getExternalFilesDir(Environment.DIRECTORY_ALARMS).getPath() + "/";
	}

	/**
	 * 解析消息包 "<命令字>_<结果>_<内容>": 内容从第二个 '_' 之后取到最后(可含 '_'),
	 * 内容含 '{' 时取第一个 '{' 到最后一个 '}'。输入为空、少于三段或数字不对时返回 null。
	 */
	public static ImMsgParam pauseJniData2Param(String strData)
	{
		if (strData == null)
		{
			return null;
		}
		int iSp1 = strData.indexOf('_');
		// A missing first or second '_' both leave iSp2 negative, so one check rejects both cases.
		int iSp2 = iSp1 < 0 ? -1 : strData.indexOf('_', iSp1 + 1);
		if (iSp2 < 0)
		{
			Log.e(TAG, "immsg format err:" + strData);
			return null;
		}
		int iCmd;
		int iRet;
		try
		{
			iCmd = Integer.parseInt(strData.substring(0, iSp1).trim());
			iRet = Integer.parseInt(strData.substring(iSp1 + 1, iSp2).trim());
		}
		catch (NumberFormatException e)
		{
			Log.e(TAG, "immsg number err:" + strData);
			return null;
		}
		// Example: "4_0_x{\"a\":1}y" gives cmd 4, result 0 and body "{\"a\":1}"; "6_12_a_b" gives
		// body "a_b", because only the first two '_' split.
		String strBody = strData.substring(iSp2 + 1);
		int iBegin = strBody.indexOf('{');
		int iEnd = strBody.lastIndexOf('}');
		// The body is trimmed only when a '{' comes before a later '}'; otherwise the whole text
		// after the second '_' is kept.
		if (iBegin >= 0 && iEnd > iBegin)
		{
			strBody = strBody.substring(iBegin, iEnd + 1);
		}
		return new ImMsgParam(iCmd, iRet, strBody);
	}

	/**
	 * A null or empty array gives ""; {"101","102"} gives "101,102".
	 */
	private static String joinRecvers(String[] recvers)
	{
		StringBuilder sb = new StringBuilder();
		if (recvers != null)
		{
			for (String r : recvers)
			{
				if (sb.length() > 0)
					sb.append(",");
				sb.append(r);
			}
		}
		return sb.toString();
	}

	/**
	 * put replaces any earlier entry with the same ID; callers pass bInsert true only when they
	 * first see a transfer, and false for every later change.
	 */
	private void keep(FtParam param, boolean bInsert)
	{
		synchronized (m_trans)
		{
			m_trans.put(param.getID(), param);
		}
		if (m_db != null)
		{
			if (bInsert)
				m_db.insert2FtDb(param);
			else
				m_db.updateFtDb(param);
		}
	}

	/**
	 * Receivers read the Parcelable from the FtEventArgs.FT_EVENT_ARGS extra of an Intent with the
	 * given action.
	 */
	private void broad(String strAction, FtEventArgs args)
	{
		if (m_ctx == null)
		{
			Log.w(TAG, "context null, broadcast not sent:" + strAction);
			return;
		}
		Intent intent = new Intent(strAction);
		intent.putExtra(FtEventArgs.FT_EVENT_ARGS, args);
		m_ctx.sendBroadcast(intent);
	}

	/**
	 * Returns the stored object itself, so changes the caller makes are visible to the handlers;
	 * null for an unknown ID.
	 */
	public FtParam ftGetFInfoByTransID(String strTransID)
	{
		synchronized (m_trans)
		{
			return m_trans.get(strTransID);
		}
	}

	/**
	 * 发送文本消息, 返回传输ID; 结果以 FtEventTextArgs(发送方向) 广播。
	 */
	public String ftTextSend(String strContent, String[] recvers, FtParam.FtBusType busType, String strCustom)
	{
		// The random UUID is the map key, the record ID and the "uuid" sent to the library, and a
		// reply is matched back by it.
		String strID = UUID.randomUUID().toString();
		String strRecver = joinRecvers(recvers);
		FtParam param = new FtParam(strID, m_myNum, strRecver, strContent, 1,
				System.currentTimeMillis(), busType, "0", strCustom);
		JSONObject json = new JSONObject();
		try
		{
			json.put(FtParam.STR_TEXT_UUID, strID);
			json.put(FtParam.STR_TEXT_SENDER, m_myNum);
			json.put(FtParam.STR_TEXT_RECVER, strRecver);
			json.put(FtParam.STR_TEXT_CONT, strContent);
			json.put(FtParam.STR_FILE_BUST, "" + busType.value());
			json.put(FtParam.JS_F_CUSTOM, strCustom);
			json.put(FtParam.STR_FILE_GRPID, param.getGroupID());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The record is stored before the library call so a reply looked up by this ID finds it.
		param.setState(FtState.FT_S_EXCHANGE);
		keep(param, true);
		int iRet = JniFunction.msgTextSend(json.toString());
		// An immediate failure ends the record but sends no broadcast; the caller still gets the
		// ID and must rely on that.
		if (iRet != 0)
		{
			Log.e(TAG, "text send failed:" + iRet);
			param.setErrCode(iRet);
			param.setState(FtState.FT_S_END);
			keep(param, false);
		}
		return strID;
	}

	/** 文本发送的应答 */
	public int ftTextProcResp(ImMsgParam msg)
	{
		String strID = FtParam.parseTransID(msg.getBody());
		FtParam param = ftGetFInfoByTransID(strID);
		// An unknown ID is rebuilt from the reply body and marked with send flag 1, the value
		// ftProcExchangeResp reads as the sending direction.
		if (param == null)
		{
			param = new FtParam(msg.getBody());
			param.setSFlag(1);
		}
		// The reply's result becomes the error code (0 is success), and the true flag in the
		// broadcast marks it as the sending direction.
		param.setErrCode(msg.getResult());
		param.setState(FtState.FT_S_END);
		keep(param, false);
		broad(FtEventTextArgs.ACTION_EVENT_TEXT_ARGS, new FtEventTextArgs(param.getID(), param.getFPath(),
				param.getSender(), msg.getResult(), true, param.getBt().value()));
		return 0;
	}

	/** 收到文本消息 */
	public int ftTextProcNew(ImMsgParam msg)
	{
		FtParam param = new FtParam(msg.getBody());
		// A message without an ID is dropped without storing or broadcasting and returns -1.
		if (param.getID() == null || param.getID().length() < 1)
		{
			Log.e(TAG, "new text without id:" + msg.getBody());
			return -1;
		}
		keep(param, true);
		broad(FtEventTextArgs.ACTION_EVENT_TEXT_ARGS, new FtEventTextArgs(param.getID(), param.getFPath(),
				param.getSender(), 0, false, param.getBt().value()));
		return 0;
	}

	/**
	 * The request body shared by upload and download; the size goes in as a number, while file
	 * type and business type go in as strings.
	 */
	private static JSONObject fileJson(FtParam param)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put(FtParam.STR_TEXT_UUID, param.getID());
			json.put(FtParam.STR_FILE_NAME, param.getFName());
			json.put(FtParam.STR_FILE_SIZE, param.getFLen());
			json.put(FtParam.STR_FILE_TYPE, "" + param.getFType());
			json.put(FtParam.STR_TEXT_SENDER, param.getSender());
			json.put(FtParam.STR_TEXT_RECVER, param.getRecver());
			json.put(FtParam.STR_FILE_BUST, "" + param.getBt().value());
			json.put(FtParam.JS_F_ATTR, param.getFileAttr());
			json.put(FtParam.JS_F_CUSTOM, param.getCustom());
			json.put(FtParam.STR_FILE_GRPID, param.getGroupID());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 上传文件给接收方, 返回传输ID; 进度以 FtEventProgArgs 广播。
	 */
	public String ftFileUpload(String strFilePath, FtParam.FtFileType fileType, String[] recvers,
			FtParam.FtBusType busType, String strAttr, String strCustom)
	{
		String strID = UUID.randomUUID().toString();
		File file = new File(strFilePath);
		// Splits the path so FPath + FName rebuilds it later: "/sdcard/a/b.jpg" gives "/sdcard/a/"
		// and "b.jpg"; a bare name gives dir "". File.length() is 0 for a missing file.
		String strDir = file.getParent() == null ? "" : file.getParent() + "/";
		FtParam param = new FtParam(strID, m_myNum, joinRecvers(recvers), strDir, file.getName(), 1,
				file.length(), 0, fileType, busType, "", FtState.FT_S_EXCHANGE, "", "", 0,
				strAttr, strCustom, "0");
		keep(param, true);
		int iRet = JniFunction.msgFileUpload(fileJson(param).toString());
		if (iRet != 0)
		{
			Log.e(TAG, "file upload failed:" + iRet);
			// Unlike a failed text send, this ends through ftTransEnd, so listeners get a finished
			// progress broadcast.
			ftTransEnd(param, iRet);
		}
		return strID;
	}

	/**
	 * 下载收到的文件到目录 strDir(以 '/' 结尾), 进度以 FtEventProgArgs 广播。
	 * 已失败过的传输再次下载时计一次重传。
	 */
	public int ftFileDownload(String strDir, String strTransID)
	{
		FtParam param = ftGetFInfoByTransID(strTransID);
		if (param == null)
		{
			Log.e(TAG, "download, no trans:" + strTransID);
			return -1;
		}
		// A non-zero error code means an earlier attempt failed; only then is the retry counted
		// and the error cleared, so a first download counts no retry.
		if (param.getErrCode() != 0)
		{
			param.setRetransTimes(param.getRetransTimes() + 1);
			param.setErrCode(0);
		}
		param.setFilePath(strDir);
		// The sent length restarts at 0 and the save path becomes strDir, which must end in '/'
		// because the file name is appended to it.
		param.setSLen(0);
		param.setState(FtState.FT_S_EXCHANGE);
		keep(param, false);
		int iRet = JniFunction.msgFileDownload(fileJson(param).toString());
		if (iRet != 0)
		{
			ftTransEnd(param, iRet);
		}
		return iRet;
	}

	/** 收到新文件通知 */
	public int ftProcNewFileNtf(ImMsgParam msg)
	{
		// Announces the file only; its data comes later when ftFileDownload is called with this
		// ID.
		FtParam param = new FtParam(msg.getBody(), 0);
		if (param.getID() == null || param.getID().length() < 1)
		{
			Log.e(TAG, "new file without id:" + msg.getBody());
			return -1;
		}
		keep(param, true);
		broad(FtEventNewNtfArgs.ACTION_EVENT_NEW_NTF_ARGS, new FtEventNewNtfArgs(param.getID(), param.getFName(),
				param.getFLen(), param.getSender(), param.getFType(), param.getBt().value()));
		return 0;
	}

	/**
	 * 上传/下载请求的应答: 成功则按应答给的文件服务器地址开始传输, 失败则结束该传输。
	 */
	public int ftProcExchangeResp(ImMsgParam msg)
	{
		String strID = FtParam.parseTransID(msg.getBody());
		FtParam param = ftGetFInfoByTransID(strID);
		if (param == null)
		{
			Log.e(TAG, "exchange resp, no trans:" + strID);
			return -1;
		}
		// A failed reply ends the transfer and still returns 0; only an unknown ID returns -1.
		if (msg.getResult() != 0)
		{
			ftTransEnd(param, msg.getResult());
			return 0;
		}
		String strIP = "";
		String strPort = "";
		try
		{
			JSONObject json = new JSONObject(msg.getBody());
			// Sending reads the RIP/RPORT keys and receiving reads SIP/SPORT; missing keys, or a
			// body that is not JSON, leave both empty, and the call below still runs.
			boolean bSend = param.getSFlag() == 1;
			strIP = json.optString(bSend ? FtParam.STR_FILE_RIP : FtParam.STR_FILE_SIP, "");
			strPort = json.optString(bSend ? FtParam.STR_FILE_RPORT : FtParam.STR_FILE_SPORT, "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		param.setRemoteIP(strIP);
		param.setRemotePort(strPort);
		param.setState(FtState.FT_S_TRANS);
		keep(param, false);
		int iRet;
		// Sending starts at getOffset; receiving passes the full expected length; both use FPath +
		// FName as the local path.
		if (param.getSFlag() == 1)
			iRet = ftFunction.ftFileSend(param.getID(), strIP, strPort, param.getFPath() + param.getFName(), param.getOffset());
		else
			iRet = ftFunction.ftFileRecv(param.getID(), strIP, strPort, param.getFPath() + param.getFName(), param.getFLen());
		// An immediate library failure ends the transfer; otherwise progress comes through
		// ftProcProcess.
		if (iRet != 0)
		{
			ftTransEnd(param, iRet);
		}
		return 0;
	}

	/**
	 * 传输库的进度回调: iState 为 ftFunction.FT_PROG_RUN / FT_PROG_END 时 strData 为已传字节数, 负数为失败。
	 */
	public int ftProcProcess(String strTransID, int iState, String strData)
	{
		FtParam param = ftGetFInfoByTransID(strTransID);
		if (param == null)
		{
			Log.e(TAG, "progress, no trans:" + strTransID);
			return -1;
		}
		// A negative state is the library's error code and ends the transfer with it.
		if (iState < 0)
		{
			ftTransEnd(param, iState);
			return 0;
		}
		try
		{
			// Null or non-numeric data keeps the previous length and processing continues; for
			// example, state 0 with "2048" stores 2048 and broadcasts an unfinished event.
			param.setSLen(Long.parseLong(strData.trim()));
		}
		catch (Exception e)
		{
			Log.w(TAG, "progress data err:" + strData);
		}
		if (iState == ftFunction.FT_PROG_END)
		{
			ftTransEnd(param, 0);
		}
		else
		{
			keep(param, false);
			broad(FtEventProgArgs.ACTION_EVENT_PROG_ARGS, new FtEventProgArgs(strTransID, false));
		}
		return 0;
	}

	/**
	 * Every file-transfer end goes through here: sets the error code, sets FT_S_END, updates the
	 * database and broadcasts with the finished flag true.
	 */
	private void ftTransEnd(FtParam param, int iErr)
	{
		param.setErrCode(iErr);
		param.setState(FtState.FT_S_END);
		keep(param, false);
		broad(FtEventProgArgs.ACTION_EVENT_PROG_ARGS, new FtEventProgArgs(param.getID(), true));
	}
}
