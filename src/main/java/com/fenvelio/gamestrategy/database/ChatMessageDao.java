/*
 * Reads and writes rows of the chatMessage table through one shared StrategyDbHelper, which the
 * lazily created singleton takes from the application context. Chat rows written by
 * insertChatMessageDetail are read back per conversation by loadMessages, while rows written by
 * insertChatMessage carry a title and dataValue and are read through getSystemMessages. Every
 * method opens its own database handle and closes it, along with any cursor, in a finally block,
 * so no connection is kept between calls. Exceptions are caught and printed, so callers get an
 * empty or partial list, or a write that quietly did nothing, instead of an error.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvelio.gamestrategy.bean.SystemMessage;
import com.fenvelio.gamestrategy.bean.message.ChatMessage;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageDao
{
    /**
     * Created on the first getInstance call; the Context passed on any later call is ignored.
     */
    private static ChatMessageDao instance = null;
    private StrategyDbHelper dbHelper = null;

    private ChatMessageDao(Context context)
    {
        // The application context is used so the helper does not keep a short-lived Context such
        // as an Activity.
        this.dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
    }

    public static ChatMessageDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ChatMessageDao(context);
        }
        return instance;
    }

    /**
     * Builds one conversation for one message type: a row matches when its userid column is the
     * local user and either its sender or its receiver is the peer, so messages in both directions
     * come back in one list, in the order the query returns them.
     */
    public List<ChatMessage> loadMessages(String userId, String peerId, String type)
    {
        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from chatMessage WHERE type = ? and userid = ? and (fromid = ? or toid = ?)", new String[]{type, userId, peerId, peerId});
            if (cursor != null && cursor.getCount() > 0)
            {
                // Holds the createtime of the previous row; zero means no row has been seen yet,
                // so the first message keeps its time label.
                long next = 0;
                while (cursor.moveToNext())
                {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chatMessage.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
                    chatMessage.setRecordLength(cursor.getString(cursor.getColumnIndex("recordLength")));
                    chatMessage.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                    String fromid = cursor.getString(cursor.getColumnIndex("fromid"));
                    // A message counts as sent by the local user when its fromid equals userId; a
                    // null fromid throws here, which ends the loop and returns the messages built
                    // so far.
                    if (fromid.equals(userId))
                    {
                        chatMessage.setSender(true);
                    } else
                    {
                        chatMessage.setSender(false);
                    }
                    chatMessage.setFromUserId(fromid);
                    long current = cursor.getLong(cursor.getColumnIndex("createtime"));
                    chatMessage.setTime(current);
                    // no time label for a message sent within a minute of the previous one
                    if (next != 0 && current - next < 60 * 1000)
                    {
                        // For example, a previous createtime of 1,000,000 and a current one of
                        // 1,030,000 differ by 30,000 ms, under 60,000, so this label is blanked;
                        // with a gap of 60,000 or more the setter is not called.
                        chatMessage.setShowtime("");
                    }
                    next = current;
                    chatMessages.add(chatMessage);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
        return chatMessages;
    }

    // assigns the stored user id to messages saved without one
    public synchronized void refreshUserId()
    {
        // Synchronized on the singleton, so it cannot run at the same time as updateSendStatus.
        // The value written comes from the stored "userId" preference, which falls back to an
        // empty string when unset and then leaves the rows as they were.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // Each matching row triggers an update of every row whose userid is empty, so the
            // first pass already rewrites all of them.
            cursor = db.rawQuery("select * from chatMessage WHERE userid = ? ", new String[]{""});
            if (null != cursor && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    ContentValues cv = new ContentValues();
                    cv.put("userid", PreferenceUtils.getStringValue("userId", ""));
                    db.update("chatMessage", cv, "userid = ? ", new String[]{cursor.getString(cursor.getColumnIndex("userid"))});
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Deletes every chat row whose userid column equals the argument, whatever the peer or type.
     */
    public void deleteByUserId(String type)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();;
        try
        {
            db.delete("chatMessage", "userid = ? ", new String[]{type});
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Deletes the whole conversation between the local user and the peer in both directions, the
     * same rows loadMessages would return for any type.
     */
    public void deleteMessagesWithUser(String userid, String user)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();;
        try
        {
            db.delete("chatMessage", "userid = ? and (fromid = ? or toid = ?)", new String[]{userid, user, user});
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Stores a row with a title and dataValue but no fromid or toid; getSystemMessages reads it
     * back, and since loadMessages matches on fromid or toid, such rows never appear in a
     * conversation.
     */
    public void insertChatMessage(String userid, String title, String content, int type, int dataType,  String dataValue, long currentTimeMillis)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();;
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("userid", userid);
            cv.put("content", content);
            cv.put("title", title);
            cv.put("createtime", currentTimeMillis);
            cv.put("type", type);
            cv.put("dataType", dataType);
            cv.put("dataValue", dataValue);
            db.insert("chatMessage", null, cv);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * The id stored here is what updateSendStatus later matches to change sendSuccess, and fromid
     * decides whether loadMessages marks the row as sent by the local user.
     */
    public void insertChatMessageDetail(String id, String sendid, String userid, String fromuser, String torecv, String content, long createtime, String dataType, String hasRead, String filePath, String recordLength, String sendSuccess, String voiceState, String type)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", id);
            contentValues.put("sendId", sendid);
            contentValues.put("userid", userid);
            contentValues.put("fromid", fromuser);
            contentValues.put("toid", torecv);
            contentValues.put("content", content);
            contentValues.put("createtime", createtime);
            contentValues.put("type", type);
            contentValues.put("dataType", dataType);
            contentValues.put("hasRead", hasRead);
            contentValues.put("filePath", filePath);
            contentValues.put("recordLength", recordLength);
            contentValues.put("sendSuccess", sendSuccess);
            contentValues.put("voiceState", voiceState);
            db.insert("chatMessage", null, contentValues);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }

    /**
     * Returns every row of the user whose type is not 4, mapping the title, dataType and dataValue
     * columns written by insertChatMessage.
     */
    public List<SystemMessage> getSystemMessages(String userid)
    {
        List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from chatMessage WHERE type <> 4 and userid = ?", new String[]{userid});
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    SystemMessage systemMessage = new SystemMessage();
                    systemMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    systemMessage.setCreatetime(cursor.getLong(cursor.getColumnIndex("createtime")));
                    // dataType is read as an int here, while loadMessages reads the same column as
                    // a string.
                    systemMessage.setDataType(cursor.getInt(cursor.getColumnIndex("dataType")));
                    systemMessage.setDataValue(cursor.getString(cursor.getColumnIndex("dataValue")));
                    systemMessage.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    systemMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    systemMessages.add(systemMessage);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
        return systemMessages;
    }

    public synchronized void updateSendStatus(String id, String status)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // Sets sendSuccess on the rows with this message id; the update runs once per matching
            // row, each time covering all of them, and an unknown id changes nothing.
            cursor = db.rawQuery("select * from chatMessage WHERE id = ? ", new String[]{id});
            if (null != cursor && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    ContentValues cv = new ContentValues();
                    cv.put("sendSuccess", status);
                    db.update("chatMessage", cv, "id = ? ", new String[]{id});
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }

}
