/*
 * Keeps favorites, recently viewed items and cached lists by pairing an index row in StDBHelper
 * with an object body in RemoteResourceManager. The add methods write the index row first and
 * store the body only when the insert returns a row id of 0 or more. The list methods read ids
 * from the index newest first and load each body, dropping ids whose body is missing or null, so a
 * returned Group can be shorter than the index. The delete methods remove only index rows and
 * leave bodies stored.
 */
package com.fenvavik.util;

import android.content.Context;

import com.fenvavik.types.Group;
import com.fenvavik.widget.StApp;

import java.util.List;

/**
 * Index rows live in StDBHelper's fenvavik_cache table. Object bodies are stored by
 * RemoteResourceManager under a key of subtype + "_" + id, e.g. "news_42".
 */
public class StCacheHelper {
	/**
	 * These values become the first part of every stored cache_id, so changing one leaves earlier
	 * rows unreachable.
	 */
	public static String TYPE_FAVORITE = "favoite"; // 我的最爱
	public static String TYPE_LASTVIEW = "lastview"; // 最近浏览
	public static String TYPE_CACHE_LIST = "List"; // 缓存的列表信息

	/**
	 * Returns null both when no body is stored under the key and when the stored object reads back
	 * as null.
	 */
	public static Object getCacheObj(Context activity, String subtype, String id) {
		RemoteResourceManager rrm = StApp.mInstance.getRemoteResourceManager();
		if (rrm.exists(subtype + "_" + id)) {
			Object obj = rrm.getObject(subtype + "_" + id);
			if (obj != null) {
				return obj;
			}
		}
		return null;
	}
	public static void setCacheObj(Context activity, String subtype, String id,Object obj) {
		RemoteResourceManager rrm = StApp.mInstance.getRemoteResourceManager();
		rrm.storeObject(subtype + "_" + id, obj);
	}
	public static void deleteCacheObj(Context activity, String subtype, String id) {
		RemoteResourceManager rrm = StApp.mInstance.getRemoteResourceManager();
		rrm.removeFile(subtype + "_" + id);
	}	
	/**
	 * Removes only the index row, so getCacheObj still returns the body afterwards.
	 */
	public static void delFavorite(Context activity, String subtype, String id) {
		StDBHelper m_db = new StDBHelper(activity);
		m_db.deleteCache(TYPE_FAVORITE, subtype, id);
	}
	/**
	 * addCache deletes any row with the same key before inserting, so adding an existing favorite
	 * again refreshes its time and moves it to the front of getListFavorite.
	 */
	public static void addFavorite(Context activity, String subtype, String id,Object obj) {
		StDBHelper m_db = new StDBHelper(activity);
		long rowId = m_db.addCache(TYPE_FAVORITE, subtype, id);
		if (rowId >= 0) {
			RemoteResourceManager rrm = StApp.mInstance.getRemoteResourceManager();
			rrm.storeObject(subtype + "_" + id, obj);
		}
	}
	public static boolean isExistFavorite(Context activity, String subtype,
			String id,Object o) {
		StDBHelper m_db = new StDBHelper(activity);
		return m_db.isExistCache(TYPE_FAVORITE, subtype, id);
	}

	/**
	 * A limit of 0 reads every favorite row of this subtype, newest first.
	 */
	public static Group getListFavorite(Context activity, String subtype) {
		Group g = new Group ();
		StDBHelper m_db = new StDBHelper(activity);
		List<String> idList = m_db.getCacheList(TYPE_FAVORITE, subtype, 0);
		RemoteResourceManager rrm = StApp.mInstance
				.getRemoteResourceManager();
		for (int i = 0; i < idList.size(); i++) {
			Object obj = null;
			if (rrm.exists(subtype + "_" + idList.get(i))) {
				obj = rrm.getObject(subtype + "_"
						+ idList.get(i));
				if (obj != null) {
					g.add(obj);
				} 
			} 
		}
		return g;
	}
	public static void delLastView(Context activity, String subtype, String id) {
		StDBHelper m_db = new StDBHelper(activity);
		m_db.deleteCache(TYPE_LASTVIEW, subtype, id);
	}
	public static boolean addLastView(Context activity, String subtype, String id,Object obj) {
		StDBHelper m_db = new StDBHelper(activity);
		long rowId = m_db.addCache(TYPE_LASTVIEW, subtype, id);
		if (rowId >= 0) {
			RemoteResourceManager rrm = StApp.mInstance.getRemoteResourceManager();
			rrm.storeObject(subtype + "_" + id, obj);
			return true;
		} else 
			return false;
	}


	public static Group getListLastView(Context activity, String subtype) {
		Group g = new Group ();
		StDBHelper m_db = new StDBHelper(activity);
		// Only the 20 newest rows are read; older rows stay in the table but are not listed.
		int n = 20;
		List<String> idList = m_db.getCacheList(TYPE_LASTVIEW, subtype, n);
		RemoteResourceManager rrm = StApp.mInstance
				.getRemoteResourceManager();
		for (int i = 0; i < idList.size(); i++) {
			Object obj = null;
			if (rrm.exists(subtype + "_" + idList.get(i))) {
				obj = rrm.getObject(subtype + "_"
						+ idList.get(i));
				if (obj != null) {
					g.add(obj);
				} 
			} 
		}
		return g;
	}
	public static void delListeItem(Context activity, String subtype, String id) {
		StDBHelper m_db = new StDBHelper(activity);
		m_db.deleteCache(TYPE_CACHE_LIST, subtype, id);
	}
	/**
	 * Bodies are keyed by objectType rather than subtype, so lists holding the same objectType and
	 * id share one body; a null objectType stores the index row only. Returns the row id, or -1 if
	 * the insert failed.
	 */
	public static long addListeItem(Context activity, String subtype,String objectType,
				String id,Object obj) {
		StDBHelper m_db = new StDBHelper(activity);
			long item_id = m_db.addCache(TYPE_CACHE_LIST, subtype, id);
		if (item_id >= 0) {
			if (objectType!= null) {
				RemoteResourceManager rrm = StApp.mInstance
					.getRemoteResourceManager();
				rrm.storeObject(objectType + "_" + id, obj);
			}
		}
		return item_id;
	}
	public static boolean isExistListeItem(Context activity, String subtype, String id) {
		StDBHelper m_db = new StDBHelper(activity);
		return m_db.isExistCache(TYPE_CACHE_LIST, subtype, id);
	}
	/**
	 * objectType must match the value given to addListeItem, or every id is skipped and the Group
	 * comes back empty.
	 */
	public static Group getList(Context activity, String subtype,String objectType) {
		Group g = new Group ();
		StDBHelper m_db = new StDBHelper(activity);
		List<String> idList = m_db.getCacheList(TYPE_CACHE_LIST,
				subtype, 0);
		RemoteResourceManager rrm = StApp.mInstance
				.getRemoteResourceManager();
		for (int i = 0; i < idList.size(); i++) {
			Object obj = null;
			if (rrm.exists(objectType + "_" + idList.get(i))) {
				obj = rrm.getObject(objectType + "_"
						+ idList.get(i));
				if (obj != null) {
					g.add(obj);
				} 
			} 
		}
		return g;
	}
	/**
	 * Deletes the rows one at a time by id; stored bodies are left in place.
	 */
	public static void delList(Context activity, String subtype) {
		StDBHelper m_db = new StDBHelper(activity);
		List<String> idList = m_db.getCacheList(TYPE_CACHE_LIST,
				subtype, 0);
		for (int i = 0; i < idList.size(); i++) {
			String id = idList.get(i);
			m_db.deleteCache(TYPE_CACHE_LIST, subtype, id);
		}
	}
}
