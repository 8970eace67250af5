/*
 * Manages the app's SQLite database, named after StApp.APP_NAME, with an index table
 * fenvavik_cache and a search history table searchword. Cache rows are keyed by cache_id, built as
 * type + "_" + subtype + "_" + id, and each cache method opens the writable database, runs its
 * statement and closes it. Times are stored as "yyyy-MM-dd HH:mm:ss" text, so ordering by
 * createtime descending lists newest first.
 */
package com.fenvavik.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenvavik.widget.StApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//*********************************************
// 数据库操作类
//*********************************************
public class StDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME =  StApp.APP_NAME ;
	/**
	 * Raising this number makes onUpgrade drop and rebuild both tables, erasing all cached rows
	 * and search words.
	 */
	private static final int DATABASE_VERSION = 9;

	public StDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public StDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With cache_id as primary key there is at most one row per type, subtype and id
		// combination.
		String sql = "Create table fenvavik_cache(cache_id text primary key,type text,subtype text,id text,createtime text);";
		db.execSQL(sql);
		String sql3 = "Create table searchword(name text primary key ,createtime text);";
		db.execSQL(sql3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = " DROP TABLE IF EXISTS fenvavik_cache";
		String sql3 = " DROP TABLE IF EXISTS searchword";
		db.execSQL(sql);
		db.execSQL(sql3);
		onCreate(db);

	}
	/**
	 * Deleting the old row first makes a repeat add replace it with a fresh createtime instead of
	 * failing on the primary key; for example type "favoite", subtype "news", id "42" gives
	 * cache_id "favoite_news_42".
	 */
	public long  addCache(String type,String subtype,String id ) {
		String cache_id = type+"_"+subtype+"_"+id;
		Date d = new Date();
		// Zero-padded fields make text order match time order; two adds within the same second
		// tie.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = s.format(d);
		
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from fenvavik_cache where cache_id=?", new Object[] { cache_id });
		ContentValues cv = new ContentValues();
		cv.put("cache_id", cache_id);
		cv.put("type", type);
		cv.put("subtype", subtype);		
		cv.put("id", id);
		cv.put("createtime", dateStr);
		// insert returns the new row id, or -1 on failure.
		long ret = db.insert("fenvavik_cache", null, cv);
		db.close();
		return ret;
	}
	public void  deleteCache(String type,String subtype,String id ) {
		SQLiteDatabase db = getWritableDatabase();
		String cache_id = type+"_"+subtype+"_"+id;
		String sql = "delete  from fenvavik_cache where cache_id=? ";
		db.execSQL(sql, new Object[] { cache_id });
		db.close();
	}
	public void  deleteCacheLike(String type,String subtype  ) {
		SQLiteDatabase db = getWritableDatabase();
		// Matched on the type and subtype columns, not by a pattern on cache_id, so no other type
		// or subtype that contains this text is deleted.
		String sql = "delete  from fenvavik_cache where type=? and subtype=? ";
		db.execSQL(sql, new Object[] { type, subtype });
		db.close();
	}
	/**
	 * Removes every row of this type across all subtypes.
	 */
	public void  deleteCacheLike(String type  ) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "delete  from fenvavik_cache where type=? ";
		db.execSQL(sql, new Object[] { type });
		db.close();
	}	
	public boolean isExistCache(String type,String subtype,String id ) {
		SQLiteDatabase db = getWritableDatabase();
		String cache_id = type+"_"+subtype+"_"+id;
		// At most one row is read; the result only says whether the key exists.
		String sql = "select * from fenvavik_cache where cache_id=? order by createtime desc limit 0,1";
		Cursor cur = db.rawQuery(sql, new String[] { cache_id });
		boolean result = false;
		if(cur != null && cur.moveToFirst()) {
			do {
				result = true;
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return result;
	}
	public List<String> getCacheList(String type,String subtype,int n) {
		List<String> idList=new ArrayList<String>();
		SQLiteDatabase db = getWritableDatabase();
		String sql ="";
		  // A positive n limits the result to the n newest rows; 0 or a negative n returns them
		  // all.
		  if (n>0) {
			  sql = "select * from fenvavik_cache where type=?  and subtype=? order by createtime desc limit 0,"+n;

		  } else {
			  sql = "select * from fenvavik_cache where type=?  and subtype=? order by createtime desc ";
		  }
		  
		  Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(subtype) });
		if(cur != null && cur.moveToFirst()) {
			do {
				// Only the id column is returned, not the full cache_id.
				idList.add(cur.getString(cur.getColumnIndex("id")));
			} while (cur.moveToNext());
		}
		cur.close();
		db.close();
		return idList;
	} 	
	public List<String> getSearchWord() {
		List g = new ArrayList ();
		SQLiteDatabase db = getWritableDatabase();
		Cursor cur = db.rawQuery("select name from searchword order by createtime desc ",
				null);
		if (cur != null && cur.moveToFirst()) {
			do {
				String name = cur.getString(cur
						.getColumnIndex("name"));
				g.add(name);
				  
			} while (cur.moveToNext());
		} 
		cur.close();
		return g;
	}
	  
	/**
	 * Removing an earlier copy of the word first lets a repeated search move to the top of
	 * getSearchWord; if that delete throws, it is logged and the insert still runs, where the
	 * primary key on name makes it return -1.
	 */
	public long addSearchWord(String word) {
		Date d = new Date();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = s.format(d);
		SQLiteDatabase db = getWritableDatabase();
		try { 
			db.execSQL("delete from searchword where name=?", new Object[] { String.valueOf(word) });
		} catch (Exception ex) {
			Log.e("db",ex.getMessage());
		}
		ContentValues cv = new ContentValues();
		cv.put("name", word);
		cv.put("createtime", dateStr);
		long ret = db.insert("searchword", null, cv);
		return ret;
	}	
	 
	 
}
