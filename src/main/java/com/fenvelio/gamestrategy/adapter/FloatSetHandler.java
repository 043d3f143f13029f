/*
 * Handles screenshot results posted to this handler for a FloatSetListAdapter: what 2 carries a
 * Bitmap to show in the adapter's screenshot window, and what 3 shows a capture-failure toast.
 */
package com.fenvelio.gamestrategy.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvelio.gamestrategy.R;

class FloatSetHandler extends Handler {

    final FloatSetListAdapter adapter;

    FloatSetHandler(FloatSetListAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
	switch (msg.what) {
	case 2: {
	    adapter.showScreenshotWindow((Bitmap) msg.obj);
	    break;
	}
	case 3: {
	    // 截屏失败
	    Toast.makeText(adapter.context,
		    adapter.context.getString(R.string.capture_error),
		    Toast.LENGTH_SHORT).show();
	    break;
	}
	}
	// Any other message code falls through to the base Handler.
	super.handleMessage(msg);
    }

}
