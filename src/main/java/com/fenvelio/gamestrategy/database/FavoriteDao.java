/*
 * Stores favorites in the favDetail table through the shared StrategyDbHelper, keeping guides
 * (rows with type 1) and evaluations (any other type) in one table. init must run once before
 * getInstance, which otherwise returns null. addFavorite writes a row unless one with the same url
 * exists, and removeFavoriteByUrl deletes by url, so url ties writes and deletes together; the
 * read methods map the columns onto Guide or Evaluation objects. Each call opens and closes its
 * own database handle, and exceptions are printed and swallowed.
 */
package com.fenvelio.gamestrategy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenvelio.gamestrategy.bean.Guide;
import com.fenvelio.gamestrategy.bean.evaluation.Evaluation;

import java.util.ArrayList;

public final class FavoriteDao
{
    /**
     * Stays null until init runs; getInstance never creates it.
     */
    private static FavoriteDao instance = null;
    private StrategyDbHelper dbHelper = null;

    private FavoriteDao(Context context)
    {
        this.dbHelper = StrategyDbHelper.getInstance(context.getApplicationContext());
    }

    public static FavoriteDao getInstance()
    {
        return instance;
    }

    public static synchronized void init(Context context)
    {
        if (instance == null)
        {
            instance = new FavoriteDao(context);
        }
    }

    /**
     * Looks up guide favorites by their gid column rather than by url, so several rows can come
     * back when favorites share a gid.
     */
    public ArrayList<Guide> findFavoriteGuides(String id)
    {
        ArrayList<Guide> guides = new ArrayList<Guide>();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from favDetail WHERE gid = ?  and type = 1", new String[]{id});
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    Guide guide = new Guide();
                    guide.setId(cursor.getString(cursor.getColumnIndex("gid")));
                    guide.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    guide.setGuideUpdateWord(cursor.getString(cursor.getColumnIndex("desc")));
                    guide.setUpdateTime(cursor.getString(cursor.getColumnIndex("time")));
                    guide.setGuideUrl(cursor.getString(cursor.getColumnIndex("url")));
                    guide.setBoardid(cursor.getString(cursor.getColumnIndex("boardid")));
                    guide.setGuideid(cursor.getString(cursor.getColumnIndex("guideid")));
                    guide.setLogoUrl(cursor.getString(cursor.getColumnIndex("icon")));
                    guide.setAppName(cursor.getString(cursor.getColumnIndex("name")));
                    guide.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
                    String likes = cursor.getString(cursor.getColumnIndex("likes"));
                    // An empty or null likes value becomes 0; a non-numeric value throws
                    // NumberFormatException, which ends the loop and returns the guides read so
                    // far.
                    guide.setLikes(TextUtils.isEmpty(likes) ? 0 : Integer.valueOf(likes).intValue());
                    guides.add(guide);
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
        return guides;
    }

    // inserts only if no favorite with the same url exists
    public void addFavorite(String id, String title, String desc, String time, String url, String boardid, String guideid, String likes, String icon, String name, String pkg, String type)
    {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * FROM favDetail where url=?", new String[]{url});
            // moveToNext returns false on an empty result. For example, a second call with the
            // same url finds the first row and writes nothing, and that call's other arguments are
            // dropped rather than merged into the stored row.
            if (!cursor.moveToNext())
            {
                ContentValues cv= new ContentValues();
                cv.put("gid", id);
                cv.put("title", title);
                cv.put("desc", desc);
                cv.put("time", time);
                cv.put("url", url);
                cv.put("boardid", boardid);
                cv.put("guideid", guideid);
                cv.put("likes", likes);
                cv.put("icon", icon);
                // type decides where the row is read back: 1 makes it a guide for
                // getAllFavoriteGuides and findFavoriteGuides, any other value an evaluation for
                // getFavoriteEvaluations.
                cv.put("type", type);
                cv.put("pkg", pkg);
                cv.put("name", name);
                db.insert("favDetail", null, cv);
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
     * Lists every guide favorite with the same column mapping as findFavoriteGuides, so a change
     * to one mapping has to be made in both.
     */
    public ArrayList<Guide> getAllFavoriteGuides()
    {
        ArrayList<Guide> guides = new ArrayList<Guide>();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from favDetail WHERE type = ?", new String[]{String.valueOf(1)});
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    Guide guide = new Guide();
                    guide.setId(cursor.getString(cursor.getColumnIndex("gid")));
                    guide.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    guide.setGuideUpdateWord(cursor.getString(cursor.getColumnIndex("desc")));
                    guide.setUpdateTime(cursor.getString(cursor.getColumnIndex("time")));
                    guide.setGuideUrl(cursor.getString(cursor.getColumnIndex("url")));
                    guide.setPkg(cursor.getString(cursor.getColumnIndex("pkg")));
                    guide.setBoardid(cursor.getString(cursor.getColumnIndex("boardid")));
                    guide.setGuideid(cursor.getString(cursor.getColumnIndex("guideid")));
                    guide.setLogoUrl(cursor.getString(cursor.getColumnIndex("icon")));
                    guide.setAppName(cursor.getString(cursor.getColumnIndex("name")));
                    String likes = cursor.getString(cursor.getColumnIndex("likes"));
                    guide.setLikes(TextUtils.isEmpty(likes) ? 0 : Integer.valueOf(likes).intValue());
                    guides.add(guide);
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
        return guides;
    }

    /**
     * Removes every favorite with this url, guide or evaluation alike, undoing addFavorite for
     * that url.
     */
    public void removeFavoriteByUrl(String url)
    {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        try
        {
            db.delete("favDetail", "url = ? ", new String[]{url});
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
     * Lists every favorite whose type is not 1 as an Evaluation, placing the url column into
     * content and the desc column into subTitle.
     */
    public ArrayList<Evaluation> getFavoriteEvaluations()
    {
        ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("select * from favDetail WHERE type <> ?", new String[]{String.valueOf(1)});
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    Evaluation evaluation = new Evaluation();
                    evaluation.setGid(cursor.getString(cursor.getColumnIndex("gid")));
                    evaluation.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    evaluation.setSubTitle(cursor.getString(cursor.getColumnIndex("desc")));
                    evaluation.setUpdateTime(cursor.getString(cursor.getColumnIndex("time")));
                    evaluation.setContent(cursor.getString(cursor.getColumnIndex("url")));
                    String likes = cursor.getString(cursor.getColumnIndex("likes"));
                    evaluation.setLikes(TextUtils.isEmpty(likes) ? 0 : Integer.valueOf(likes).intValue());
                    // type is stored as text and parsed here; a null or non-numeric value throws,
                    // ends the loop and returns the evaluations read so far.
                    evaluation.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
                    evaluations.add(evaluation);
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
        return evaluations;
    }
    
}
