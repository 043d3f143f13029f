/*
 * Reads every phone number from the device contacts inside work, then sends them as one joined
 * phones parameter to contacts/match. The result goes to handleLoginStatus, then to
 * handleContactsResult.
 */
package com.fenvelio.gamestrategy.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.voice.ContactsFriendsRespBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友（contacts/match）：在后台读出手机通讯录里的号码，phones 逗号分隔；
 * body.state "0" 表示自己的手机号还没验证，body.contacts 为其中用本应用的人。
 */
public class ContactsFriendsReqTask extends RequestTask<ContactsFriendsRespBody> {

	public ContactsFriendsReqTask(Context context, View loadingView, boolean showLoadingView) {
		super(context, loadingView, showLoadingView, "contacts/match", ContactsFriendsRespBody.class);
	}

	@Override
	public Data<ContactsFriendsRespBody> work(Void... unused) {
		List<String> phones = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// Everything except digits and '+' is stripped, for example "+1 (555) 010-2030"
				// becomes "+15550102030".
				phones.add(cursor.getString(0).replaceAll("[^0-9+]", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Set before super.work, so the parameter is present when the request is built.
		param("phones", join(phones));
		return super.work(unused);
	}

	@Override
	public void onPost(boolean ok, Data<ContactsFriendsRespBody> data, String msg) {
		handleLoginStatus(data);
		handleContactsResult(ok, data, msg);
	}

	/**
	 * Empty hook; override it to use state and contacts. status is the ok flag.
	 */
	public void handleContactsResult(boolean status, Data<ContactsFriendsRespBody> data, String message) {
	}
}
