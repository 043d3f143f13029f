/*
 * Holds the parameters of one transfer, either a file or a text message, and builds them from four
 * sources: JSON for a received text message, JSON describing a file exchange, values read back
 * from storage, and a field-by-field copy made when a receive notification arrives. Every
 * constructor first resets all fields to the same defaults and then overwrites only what its
 * source supplies. Fields a source lacks therefore keep empty strings, zero, null dates,
 * FT_BT_NOEN, FT_FT_UNKNOWN and FT_S_NEON. The two nested enums turn the integer codes kept in
 * JSON and storage into type values, falling back to a default for unknown codes. After
 * construction, callers read values through getters and update progress, state, addresses and
 * flags through setters.
 */
package com.lorbenix.ft;

import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FtParam {

    private static final String TAG = "FtParam";

    /* json format fields flag */
    public static final String STR_FILE_NAME        = "filename";
    public static final String STR_FILE_SIZE        = "filesize";
    public static final String STR_TEXT_UUID        = "uuid";
    public static final String STR_TEXT_SENDER      = "sender";
    public static final String STR_TEXT_RECVER      = "receiver";
    public static final String STR_TEXT_CONT        = "content";
    /**
     * bustype and filetype arrive as strings holding integers; they are parsed with
     * Integer.parseInt and mapped through the enums' valueOf(int).
     */
    public static final String STR_FILE_BUST        = "bustype";
    public static final String STR_FILE_SPORT       = "sendport";
    public static final String STR_FILE_SIP         = "sendip";
    public static final String STR_FILE_RPORT       = "recvport";
    public static final String STR_FILE_RIP         = "recvip";
    public static final String STR_FILE_TYPE        = "filetype";
    public static final String STR_FILE_GRPID       = "groupid";

    public static final String JS_F_ATTR            = "attribute";
    public static final String JS_F_CUSTOM          = "custom";

    /* common param */
    private String strUuid;
    private String strSender;
    private String strRecver;
    private String strFilePath;
    private String strFileName;
    /**
     * The file JSON constructor stores its direction argument here unchanged, so values other than
     * 0 and 1 are kept as given.
     */
    private int iIsSend;
    private long lFileLen;
    /**
     * Bytes transferred so far; the storage constructor also copies this into lOffset, so a
     * restored transfer continues from the stored amount.
     */
    private long lSendLen;
    private FtFileType iFileType;
    /**
     * The JSON and notification constructors set this to the current time, and the storage and
     * message constructors set it from a stored millisecond value. It stays null only when the
     * JSON input is empty or fails to parse.
     */
    private Date dRecvTime;
    private FtBusType enBusType;

    /* other param */
    private String strExt;
    private Date dExchangeTime;
    private FtManager.FtState enstate;
    private long lOffset;
    private int iErrCode;
    private int iReadFlag;
    private int iReTransTimes;
    private String strLocalIP;
    private String strLocalPort;
    private String strRemoteIP;
    /**
     * Remote endpoint of a file transfer; only the file JSON constructor and the setters fill it,
     * and the other constructors leave both values empty.
     */
    private String strRemotePort;

    private String strAttr;
    private String strCustom;
    /**
     * Defaults to the string "0" rather than an empty string when the JSON has no groupid key.
     */
    private String strGroupID;

    /**
     * Parses the JSON of a received text message. Uuid, sender, receiver, custom data and group id
     * are copied when present, and the content key is stored in strFilePath. A missing uuid or
     * content is only logged, not rejected. The receive-side markers (message type, current time,
     * FT_S_END, direction 0) are set only after the whole object has been read, so a JSONException
     * leaves the defaults of a sending, unknown-type, FT_S_NEON transfer.
     */
    public FtParam(String json) {
      strUuid = "";
      strSender = "";
      strRecver = "";
      strFilePath = "";
      strFileName = "";
      iIsSend = 1;    //  0:recv， 1:send
      lFileLen = 0;
      lSendLen = 0;
      iFileType = FtFileType.FT_FT_UNKNOWN;
      dRecvTime = null;
      dExchangeTime = null;
      enBusType = FtBusType.FT_BT_NOEN;
      strExt = "";
      enstate = FtManager.FtState.FT_S_NEON;
      lOffset = 0;
      iErrCode = 0;
      iReadFlag = 0;
      iReTransTimes = 0;
      strLocalIP = "";
      strLocalPort = "";
      strRemoteIP = "";
      strRemotePort = "";

      strAttr = "";
      strCustom = "";
      strGroupID = "0";
      if (null == json || json.length() < 1) {
            Log.w(TAG, "frParam parse, input json null");
        }
      else {
        Log.i(TAG,"frParam parse, input json is:" + json);
        try {
            JSONObject jobject = new JSONObject(json);
            if (jobject.has(STR_TEXT_UUID)) {
               strUuid = jobject.getString(STR_TEXT_UUID);
            }
            if (jobject.has(STR_TEXT_CONT)) {
               strFilePath = jobject.getString(STR_TEXT_CONT);
            }
            if (jobject.has(STR_TEXT_SENDER)) {
                strSender = jobject.getString(STR_TEXT_SENDER);
            }
            if (jobject.has(STR_TEXT_RECVER)) {
                strRecver = jobject.getString(STR_TEXT_RECVER);
            }
            if(jobject.has(JS_F_CUSTOM)){
              strCustom = jobject.getString(JS_F_CUSTOM);
            }
            if (jobject.has(STR_FILE_GRPID)) {
              strGroupID = jobject.getString(STR_FILE_GRPID);
            }
            String strTmp;
            if (jobject.has(STR_FILE_BUST)) {
               strTmp = jobject.getString(STR_FILE_BUST);
               // A code not defined in FtBusType, for example "7", falls back to FT_BT_NOEN
               // through valueOf(int).
               enBusType = FtBusType.valueOf(Integer.parseInt(strTmp));
            }
            else {
               enBusType = FtBusType.FT_BT_NOEN;
            }

            if(strUuid == null||strUuid.length() < 1 ||
               strFilePath == null || strFilePath.length() < 1){
                Log.w(TAG,"frParam parse, transid or content empty");
            }

            iFileType = FtFileType.FT_FT_MESSAGE;
            dRecvTime = new Date();
            enstate = FtManager.FtState.FT_S_END;
            iIsSend = 0;
        } catch (JSONException e) {
            Log.w(TAG,"parse json failed");
            e.printStackTrace();
        }
      }
    }

    /**
     * Keeps only the text after the last '/'. For example, "a/b/c.amr" gives "c.amr", a name with
     * no '/' is returned whole, and "dir/", "." or "x/.." give an empty string; null stays null.
     */
    private static String baseFileName(String name) {
      if (name == null) {
        return null;
      }
      String base = name.substring(name.lastIndexOf('/') + 1);
      if (base.equals(".") || base.equals("..")) {
        return "";
      }
      return base;
    }

    /**
     * Reads only the uuid from a JSON string without building an FtParam. The result is null when
     * the input is null or empty, has no uuid key, or is not valid JSON.
     */
    public static String parseTransID(String json) {
      String strTransID = null;
      if (null == json || json.length() < 1) {
            Log.w(TAG,"frParam parse, input json null");
        }
      else {
        try {
            JSONObject jobject = new JSONObject(json);
            if (jobject.has(STR_TEXT_UUID)) {
                strTransID = jobject.getString(STR_TEXT_UUID);
            }
            Log.i(TAG,"uuid is:" + strTransID +",json is:" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
      }
      return strTransID;
    }

    // file transfer param from json, iDir 1:send, otherwise recv
    public FtParam(String json, int iDir) {
      // These are the same defaults as in the text-message constructor; the parsed values below
      // replace them only when the JSON object is read without a JSONException.
      strUuid = "";
      strSender = "";
      strRecver = "";
      strFilePath = "";
      strFileName = "";
      iIsSend = 1;    //  0:recv， 1:send
      lFileLen = 0;
      lSendLen = 0;
      iFileType = FtFileType.FT_FT_UNKNOWN;
      dRecvTime = null;
      dExchangeTime = null;
      enBusType = FtBusType.FT_BT_NOEN;
      strExt = "";
      enstate = FtManager.FtState.FT_S_NEON;
      lOffset = 0;
      iErrCode = 0;
      iReadFlag = 0;
      iReTransTimes = 0;
      strLocalIP = "";
      strLocalPort = "";
      strRemoteIP = "";
      strRemotePort = "";

      strAttr = "";
      strCustom = "";
      strGroupID = "0";
        
      if (null == json || json.length() < 1) {
            Log.w(TAG,"frParam parse, input json null");
        }
      else {
        Log.i(TAG,"frParam parse, input json is:" + json);
        try {
            // These locals shadow the remote address fields and are copied into them only at the
            // end of the try block. A parse failure therefore leaves the fields at "" instead of
            // partly filled, while an absent key leaves the field null.
            String strRemoteIP = null;
            String strRemotePort = null;
            String strTmp;
            JSONObject jobject = new JSONObject(json);
            if (jobject.has(STR_TEXT_UUID)) {
                strUuid = jobject.getString(STR_TEXT_UUID);
            }
            if (jobject.has(STR_FILE_NAME)) {
                // The received name is cut to its last path segment before it is stored.
                strFileName = baseFileName(jobject.getString(STR_FILE_NAME));
            }
            if (jobject.has(STR_FILE_SIZE)) {
                lFileLen = jobject.getLong(STR_FILE_SIZE);
            }
            // The filetype value is held in strTmp until after the checks below; an absent key
            // becomes "", which later maps to FT_FT_UNKNOWN.
            if (jobject.has(STR_FILE_TYPE)) {
               strTmp = jobject.getString(STR_FILE_TYPE);
            }
            else {
              strTmp = "";
            }
            if (jobject.has(STR_TEXT_SENDER)) {
                strSender = jobject.getString(STR_TEXT_SENDER);
            }
            if (jobject.has(STR_TEXT_RECVER)) {
                strRecver = jobject.getString(STR_TEXT_RECVER);
            }
            // With iDir 1 the remote peer comes from the sendip and sendport keys; any other
            // value, such as 0, reads recvip and recvport instead.
            if (1 == iDir) {
                if (jobject.has(STR_FILE_SIP)) {
                    strRemoteIP = jobject.getString(STR_FILE_SIP);
                }
                if (jobject.has(STR_FILE_SPORT)) {
                    strRemotePort = jobject.getString(STR_FILE_SPORT);
                }
            }
            else {
                if (jobject.has(STR_FILE_RIP)) {
                    strRemoteIP = jobject.getString(STR_FILE_RIP);
                }
                if (jobject.has(STR_FILE_RPORT)) {
                    strRemotePort = jobject.getString(STR_FILE_RPORT);
                }
            }

            if(jobject.has(JS_F_ATTR)){
              strAttr = jobject.getString(JS_F_ATTR);
            }
            if(jobject.has(JS_F_CUSTOM)){
              strCustom = jobject.getString(JS_F_CUSTOM);
            }
            if(jobject.has(STR_FILE_BUST)){
              enBusType = FtBusType.valueOf(Integer.parseInt(jobject.getString(STR_FILE_BUST)));
            }else{
                enBusType = FtBusType.FT_BT_NOEN;
            }
            if(jobject.has(STR_FILE_GRPID)){
              strGroupID = jobject.getString(STR_FILE_GRPID);
            }
            
            // A bad uuid, name or size (below 1 byte) and missing network values are only logged;
            // the object is still built with whatever was found.
            if(strUuid == null||strUuid.length() < 1 ||
               strFileName == null || strFileName.length() < 1 || lFileLen < 1){
                Log.w(TAG,"frParam parse, transid or file name,size err");
            }
            if(strRemoteIP == null || ((strRemotePort == null))||
                    strRemoteIP.length() < 1 || strRemotePort.length() < 1){
                Log.w(TAG,"frParam parse, network param err");
            }
            
            // strFilePath receives the save directory, not a full path; the file name stays
            // separate in strFileName.
            strFilePath = FtManager.getFileSaveDir();
            iIsSend = iDir;
            lSendLen = 0;
            // For example, filetype "2" gives FT_FT_AUDIO, "1" gives FT_FT_MESSAGE, and any other
            // number gives FT_FT_UNKNOWN.
            if(strTmp != null && strTmp.length() > 0)
              iFileType = FtFileType.valueOf(Integer.parseInt(strTmp));
            else
              iFileType = FtFileType.FT_FT_UNKNOWN;
            strExt = "";
            dRecvTime = new Date();
            enstate = FtManager.FtState.FT_S_NEON;
            this.strRemoteIP = strRemoteIP;
            this.strRemotePort = strRemotePort;
        } catch (JSONException e) {
          	Log.w(TAG,"parse json failed");
            e.printStackTrace();
        }
      }
    }

    // for storage read copy
    public FtParam(String strUuid, String strSender, String strRecver,
                   String strFilePath, int iIsSend, long lFileLen,
                   long lSendLen, int iFileType, long sTime, String strAttr, String strCustom,int bustype,String groupid) {
      // Rebuilds a transfer from stored values. Integer codes for file and business type go
      // through the enums' valueOf(int), sTime is taken as milliseconds since the epoch, and
      // lOffset starts at the stored sent length. Unlike the JSON constructors, null arguments are
      // stored as null.
      this.strUuid = "";
      this.strSender = "";
      this.strRecver = "";
      this.strFilePath = "";
      this.strFileName = "";
      this.iIsSend = 1;    //  0:recv， 1:send
      this.lFileLen = 0;
      this.lSendLen = 0;
      this.iFileType = FtFileType.FT_FT_UNKNOWN;
      this.dRecvTime = null;
      this.dExchangeTime = null;
      this.enBusType = FtBusType.FT_BT_NOEN;
      this.strExt = "";
      this.enstate = FtManager.FtState.FT_S_NEON;
      this.lOffset = 0;
      this.iErrCode = 0;
      this.iReadFlag = 0;
      this.iReTransTimes = 0;
      this.strLocalIP = "";
      this.strLocalPort = "";
      // Without "this.", these still assign the remote address fields, because no parameter of
      // this constructor has those names.
      strRemoteIP = "";
      strRemotePort = "";
      this.strAttr = "";
      this.strCustom = "";
      this.strGroupID = "0";

      this.strUuid = strUuid;
      this.strSender = strSender;
      this.strRecver = strRecver;
      this.iIsSend = iIsSend;
      this.lFileLen = lFileLen;
      this.lSendLen = lSendLen;
      this.iFileType = FtFileType.valueOf(iFileType);
      this.dRecvTime = new Date(sTime);
      this.lOffset = lSendLen;
      this.enBusType = FtBusType.valueOf(bustype);
      this.strGroupID = groupid;

      // A message keeps the whole value with no name split; this matches the text constructor,
      // which puts the content key in strFilePath.
      if (this.iFileType == FtFileType.FT_FT_MESSAGE) {
        this.strFilePath = strFilePath;
        this.strFileName = "";
      }
      else if(strFilePath != null && strFilePath.length() > 0){
          int slashIdx = strFilePath.lastIndexOf('/');
          /* if file path without '/' or file path end with '/', the whole
             input is kept as file path and file name is empty */
          if(slashIdx < 0 || slashIdx == (strFilePath.length() -1) ){
              this.strFilePath = strFilePath;
              this.strFileName = "";
          }
          else{
              // For "/tmp/a.amr", slashIdx is 4, so the path becomes "/tmp/" and the name "a.amr".
              this.strFilePath = strFilePath.substring(0,slashIdx+1);  // include '/'
              this.strFileName= strFilePath.substring(slashIdx+1,strFilePath.length());
          }
      }
      else{
          this.strFilePath = strFilePath;
          this.strFileName = "";
      }

      this.strAttr = strAttr;
      this.strCustom = strCustom;

    }
    
    /**
     * Builds a text message from separate values. The file type is always FT_FT_MESSAGE,
     * strFilePath holds the given value as is, and sTime becomes the receive time. Sizes, offset,
     * attribute and remote address stay at their defaults.
     */
    public FtParam(String strUuid, String strSender, String strRecver,
    			String strFilePath, int iIsSend, long sTime, 
    			FtBusType bustype, String groupid, String customdata) {
    	  this.strUuid = "";
    	  this.strSender = "";
    	  this.strRecver = "";
    	  this.strFilePath = "";
    	  this.strFileName = "";
    	  this.iIsSend = 1;    //  0:recv， 1:send
    	  this.lFileLen = 0;
    	  this.lSendLen = 0;
    	  this.iFileType = FtFileType.FT_FT_UNKNOWN;
    	  this.dRecvTime = null;
    	  this.dExchangeTime = null;
    	  this.enBusType = FtBusType.FT_BT_NOEN;
    	  this.strExt = "";
    	  this.enstate = FtManager.FtState.FT_S_NEON;
    	  this.lOffset = 0;
    	  this.iErrCode = 0;
    	  this.iReadFlag = 0;
    	  this.iReTransTimes = 0;
    	  this.strLocalIP = "";
    	  this.strLocalPort = "";
    	  strRemoteIP = "";
    	  strRemotePort = "";
    	  this.strAttr = "";
    	  this.strCustom = "";
    	  this.strGroupID = "0";

    	  this.strUuid = strUuid;
    	  this.strSender = strSender;
    	  this.strRecver = strRecver;
    	  this.strFilePath = strFilePath;
    	  this.iIsSend = iIsSend;
    	  this.iFileType = FtFileType.FT_FT_MESSAGE;
    	  this.enBusType = bustype;
    	  this.dRecvTime = new Date(sTime);
    	  this.strGroupID = groupid;
    	  this.strCustom = customdata;

    }

    // receive notify copy ioctl param
    public FtParam(String strUuid, String strSender, String strRecver,
            String strFilePath, String strFileName, int iIsSend, long lFileLen, long lSendLen,
            FtFileType iFileType,FtBusType bustype, String strExt, FtManager.FtState state,
            String strLocalIP, String strLocalPort, long lOffset,
            String strAttr,String strCustom, String strGroupID) {
        // Copies every field given by a receive notification. The receive time is taken as now
        // instead of being passed in. Exchange time, error code, read flag, retransmit count and
        // remote address keep their defaults.
        this.strUuid = "";
        this.strSender = "";
        this.strRecver = "";
        this.strFilePath = "";
        this.strFileName = "";
        this.iIsSend = 1;    //  0:recv， 1:send
        this.lFileLen = 0;
        this.lSendLen = 0;
        this.iFileType = FtFileType.FT_FT_UNKNOWN;
        this.dRecvTime = null;
        this.dExchangeTime = null;
        this.enBusType = FtBusType.FT_BT_NOEN;
        this.strExt = "";
        this.enstate = FtManager.FtState.FT_S_NEON;
        this.lOffset = 0;
        this.iErrCode = 0;
        this.iReadFlag = 0;
        this.iReTransTimes = 0;
        this.strLocalIP = "";
        this.strLocalPort = "";
        this.strRemoteIP = "";
        this.strRemotePort = "";
        this.strAttr = "";
        this.strCustom = "";
        this.strGroupID = "0";

        this.strUuid = strUuid;
        this.strSender = strSender;
        this.strRecver = strRecver;
        this.strFilePath = strFilePath;
        this.strFileName = strFileName;
        this.iIsSend = iIsSend;
        this.lFileLen = lFileLen;
        this.lSendLen = lSendLen;
        this.iFileType = iFileType;
        this.enBusType = bustype;
        this.strExt = strExt;
        this.dRecvTime = new Date();
        this.enstate = state;
        this.strLocalIP = strLocalIP;
        this.strLocalPort = strLocalPort;
        this.lOffset = lOffset;
        this.strAttr = strAttr;
        this.strCustom = strCustom;
        this.strGroupID = strGroupID;
    }

    public FtBusType getBt() {
        return enBusType;
    }

    public Date getCmdExangeTime() {

        return dExchangeTime;
    }

    public String getCustom() {
      return this.strCustom;
    }
    
    public int getErrCode() {

        return iErrCode;
    }
    
    public String getExt() {

        return strExt;
    }

    public long getFLen() {
        return lFileLen;
    }

    public String getFName() {
      return strFileName;
    }

    public String getFPath(){
        return strFilePath;
    }

    /**
     * Returns the integer code of the file type, the same code that the storage constructor and
     * the filetype key accept.
     */
    public int getFType(){
        return iFileType.value();
    }

    public String getFileAttr(){
      return strAttr;
    }
    
    public String getGroupID() {
      return strGroupID;
    }


    public String getID(){

        return strUuid;
    }
    
    public String getLocalIP(){

        return strLocalIP;
    }
    
    public String getLocalPort(){

        return strLocalPort;
    }
    
    public long getOffset()
    {

        return lOffset;
    }

    public int getReadFlag() {
          return iReadFlag;

    }

    public Date getRecvTime() {

        return dRecvTime;
    }
    
    public String getRecver() {

    	return strRecver;
    }
    
    public String getRemoteIP()
    {

        return strRemoteIP;
    }

  	public String getRemotePort()
  	{

      	return strRemotePort;
  	}

    public int getRetransTimes() {
        
        return iReTransTimes;
    }

    public int getSFlag() {

        return iIsSend;
    }

    public long getSLen() {

        return lSendLen;
    }

    public String getSender(){
        return strSender;
    } 

    public FtManager.FtState getState(){
        return enstate;
    }

    /**
     * This is the only way dExchangeTime gets a value; every constructor leaves it null.
     */
    public void setCmdExangeTime(Date dExchangeTime){
        this.dExchangeTime = dExchangeTime;
    }

    public void setCustom(String custom) { this.strCustom = custom; }

    public void setErrCode(int iErr) {

        this. iErrCode = iErr;
    }

    public void setFileAttr(String attr) {

      this.strAttr = attr;
    }
    
    public void setFilePath(String strFilePath) {
    	this.strFilePath = strFilePath;
    }
    
    public void setLocalIP(String strLocalIP){

        this.strLocalIP = strLocalIP;
    }

    public void setLocalPort(String strLocalPort){

        this. strLocalPort = strLocalPort;
    }

    public void setReadFlag(int flag) {
        this.iReadFlag = flag;
    }

    public void setRemoteIP(String strIP) {

        this.strRemoteIP = strIP;
    }

    public void setRemotePort(String strPort) {

        this.strRemotePort = strPort;
    }

    public void setRetransTimes(int iReTimes) {

        this.iReTransTimes = iReTimes;
    }
    
    public void setSFlag(int iSFlag) {

        this.iIsSend = iSFlag;
    }

    public void setSLen(long lLen) {
        this.lSendLen = lLen;
    }
    
    public void setState(FtManager.FtState state){
        enstate = state;
    }


    /** 文件类型: 数值存入数据库与收发的 json(filetype) */
    public static enum FtFileType {
        FT_FT_UNKNOWN(0),
        FT_FT_MESSAGE(1),
        FT_FT_AUDIO(2);

        private int value = 0;

        private FtFileType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /** 不认识的数值返回 FT_FT_UNKNOWN */
        public static FtFileType valueOf(int i) {
            // Linear scan over the constants. This int overload sits beside the enum's built-in
            // valueOf(String) and, unlike it, never throws.
            for (FtFileType t : values()) {
                if (t.value == i) {
                    return t;
                }
            }
            return FT_FT_UNKNOWN;
        }
    }

    /** 业务类型: 数值存入数据库与收发的 json(bustype) */
    public static enum FtBusType {
        FT_BT_NOEN(0),
        FT_BT_12N(1);

        private int value = 0;

        private FtBusType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /** 不认识的数值返回 FT_BT_NOEN */
        public static FtBusType valueOf(int i) {
            // Same lookup as in FtFileType, so for example code 1 gives FT_BT_12N and any other
            // code FT_BT_NOEN.
            for (FtBusType t : values()) {
                if (t.value == i) {
                    return t;
                }
            }
            return FT_BT_NOEN;
        }
    }

}
