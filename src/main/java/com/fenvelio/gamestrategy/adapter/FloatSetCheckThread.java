/*
 * Runs the screenshot row's work off the UI thread: if the adapter reports the device is not
 * rooted, it posts message 3 to the adapter's handler, otherwise it calls shareScreenshot.
 */
package com.fenvelio.gamestrategy.adapter;

import android.os.Message;

class FloatSetCheckThread extends Thread {
	final FloatSetItemClickListener parent;

	FloatSetCheckThread(FloatSetItemClickListener l) {
		this.parent = l;
	}

	@Override
	public void run() {
		try {
			if (!FloatSetListAdapter.isDeviceRooted()) {
				Message message = new Message();
				message.what = 3;
				parent.adapter.handler.sendMessage(message);
			} else {
				parent.adapter.shareScreenshot();
			}
		} catch (Exception e) {
			// Any exception from the check or the share is printed and the thread ends.
			e.printStackTrace();
		}
	}
}
