/*
 * Holds the arguments of the last six-argument register call so RegisterBroadCastReceiver can
 * repeat it after the stack stops.
 */
package org.fenvavia.call;

import android.content.Context;

class cRegisterParam {
	
	final TelephoneTool telephoneTool;
	
	cRegisterParam(TelephoneTool telephoneTool) {
		this.telephoneTool = telephoneTool;
	}
	
	String strUserName = "";
	String strPassword = "";
	String strServerIP = "";
	String strServerPort = "";
	Context context;
	long lExpires = 0;

}
