package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the addFriend table of friend requests, scoped by the receiving user's id.
 */
public final class AddFriendDao {
	private static AddFriendDao instance = null;
	private StrategyDbHelper dbHelper = null;
	
	private AddFriendDao(Context context) {
		dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
	}
	
	/**
	 * Builds the instance on first call, using the application context of the given context.
	 */
	public static AddFriendDao getInstance(Context ctx) {
		if(instance==null) {
			instance = new AddFriendDao(ctx);
		}
		return instance;
	}

	/**
	 * Returns requests newest first by createtime. An empty list comes back when there are none.
	 */
	public List<SimpleUser> queryFriends(String userId) {
		List<SimpleUser> list = new ArrayList<SimpleUser>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from addFriend WHERE userid = ? order by createtime desc", new String[]{userId});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					String fromId = cursor.getString(cursor.getColumnIndex("fromid"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					String sender = cursor.getString(cursor.getColumnIndex("sender"));
					String voiceState = cursor.getString(cursor.getColumnIndex("voiceState"));
					SimpleUser friendBean = new SimpleUser();
					friendBean.setId(fromId);
					// the request text is carried in the elevel field
					friendBean.setElevel(content);
					friendBean.setNickname(sender);
					// voiceState must be numeric text. A non-numeric value throws, which is
					// caught, and the rows read so far are returned.
					friendBean.setIsFriends(Integer.valueOf(voiceState));
					friendBean.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
					list.add(friendBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}

		return list;
	}

	public void deleteFriend(String loginId, String friendId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			// Removes rows where the friend is either the sender or the recipient, but only under
			// this login id.
			db.delete("addFriend", "userid = ? and (fromid = ? or toid = ?)", new String[]{loginId,friendId,friendId});
		} catch (Exception e) {
			e.printStackTrace();}
			finally{
				if(db!=null){
					db.close();
				}
			}
	}

	/**
	 * A repeat request from the same sender replaces the stored message fields instead of adding a
	 * row. userid and fromid are written only on insert.
	 */
	public void saveFriendRequest(String msgId, String sendId, String to, String from, String msgBody, long created, String voiceState, String sender){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM addFriend where userid = ? and fromid=?", new String[]{to,from});
			if(cursor!=null&&cursor.moveToFirst()){
				ContentValues values = new ContentValues();
				values.put("id", msgId);
				values.put("sendId", sendId);
				values.put("content", msgBody);
				values.put("createtime", created);
				values.put("sender", sender);
				values.put("voiceState", voiceState);

				db.update("addFriend", values, "fromid = ?", new String[]{from});
			}
			else {
				ContentValues values = new ContentValues();
				values.put("id", msgId);
				values.put("sendId", sendId);
				values.put("userid", to);
				values.put("fromid", from);
				values.put("content", msgBody);
				values.put("createtime", created);
				values.put("sender", sender);
				values.put("voiceState", voiceState);
				db.insert("addFriend", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
	}

	/**
	 * The unread counter lives in preferences under "unReadAddFriend" plus the login id. reset
	 * sets it to 0, otherwise it goes up by one. Synchronized so the read and write are not
	 * interleaved by calls on this instance.
	 */
	public synchronized void updateUnreadCount(String loginId, boolean reset) {
		if(reset) {
			PreferenceUtils.setIntValue("unReadAddFriend"+loginId, 0);
		}
		else {
			int count = PreferenceUtils.getIntValue("unReadAddFriend"+loginId, 0);
			PreferenceUtils.setIntValue("unReadAddFriend"+loginId, ++count);
		}
	}

	// sets voiceState to "1" on every request from fromId to loginId
	public synchronized void markAsRead(String loginId, String fromId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from addFriend WHERE userid = ? and (fromid = ? )", new String[]{loginId,fromId});
			if(cursor!=null&&cursor.getCount()>0){
				while(cursor.moveToNext()){
					ContentValues values = new ContentValues();
					values.put("voiceState", "1");					
					db.update("addFriend", values,  "userid = ? and (fromid = ? )", new String[]{loginId,fromId});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}

	}
}
