/*
 * Calls StCacheHelper and StDBHelper directly with the application context, with no activity
 * involved. Object bodies are expected in the application's RemoteResourceManager under the key
 * subtype_id, for example news_1, while the index rows live in the database, so deleting a row
 * leaves its object behind. The ordering checks rely on nextSecond between adds. BaseDiskCache is
 * tested on its own directory, including the size rule, the file count limit checked in its
 * constructor, and failed stores.
 */
package com.fenvavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvavik.widget.StApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Favourites, last viewed, cached lists and search words on Robolectric's SQLite and the
 * resource manager's object store, and the disk cache's cleanup rules. Entries are ordered by their time to the second, hence the pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
	/**
	 * The application doubles as the context for the helpers and as the owner of the shared
	 * resource manager read below.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();
	final RemoteResourceManager rrm = ((StApp) ctx).getRemoteResourceManager();

	static void nextSecond() throws InterruptedException {
		// 1100 ms rather than 1000, so the next add surely falls in a later whole second, even if
		// this one began late in its second.
		Thread.sleep(1100);
	}

	@Test
	public void favouritesNewestFirstReAddMovesToFrontDeleteKeepsObject() throws Exception {
		StCacheHelper.addFavorite(ctx, "news", "1", "first");
		nextSecond();
		StCacheHelper.addFavorite(ctx, "news", "2", "second");
		assertTrue(StCacheHelper.isExistFavorite(ctx, "news", "1", null));
		assertEquals(Arrays.asList("second", "first"), StCacheHelper.getListFavorite(ctx, "news"));
		nextSecond();
		// Re-adding id 1 replaces its row instead of adding a second one, and its newer time puts
		// it first.
		StCacheHelper.addFavorite(ctx, "news", "1", "first again");
		assertEquals(Arrays.asList("first again", "second"), StCacheHelper.getListFavorite(ctx, "news"));

		StCacheHelper.delFavorite(ctx, "news", "1");
		assertFalse(StCacheHelper.isExistFavorite(ctx, "news", "1", null));
		assertEquals(Arrays.asList("second"), StCacheHelper.getListFavorite(ctx, "news"));
		// The favourite row is gone, but the stored object news_1 is still there.
		assertTrue(rrm.exists("news_1"));
	}

	@Test
	public void lastViewKeepsTheTwentyNewest() throws Exception {
		// All twenty adds fall within one second and each reports success.
		for (int i = 0; i < 20; i++) {
			assertTrue(StCacheHelper.addLastView(ctx, "shop", "" + i, "shop " + i));
		}
		// The pause makes item 20 strictly the newest, so with 21 entries the limit of 20 drops
		// one of the older ones and not item 20.
		nextSecond();
		StCacheHelper.addLastView(ctx, "shop", "20", "shop 20");
		assertEquals(20, StCacheHelper.getListLastView(ctx, "shop").size());
		assertEquals("shop 20", StCacheHelper.getListLastView(ctx, "shop").get(0));
		StCacheHelper.delLastView(ctx, "shop", "20");
		assertFalse(StCacheHelper.getListLastView(ctx, "shop").contains("shop 20"));
	}

	@Test
	public void cachedListsAndObjects() {
		StCacheHelper.addListeItem(ctx, "hot", "news", "7", "seven");
		// With a null subtype the row is listed under "hot" but does not show up when the list is
		// read with subtype "news".
		StCacheHelper.addListeItem(ctx, "hot", null, "8", "index only");
		assertTrue(StCacheHelper.isExistListeItem(ctx, "hot", "8"));
		assertEquals(Arrays.asList("seven"), StCacheHelper.getList(ctx, "hot", "news"));
		StCacheHelper.delListeItem(ctx, "hot", "7");
		assertFalse(StCacheHelper.isExistListeItem(ctx, "hot", "7"));
		// delList drops the remaining row 8, while the object news_7 from row 7 stays in the
		// resource manager.
		StCacheHelper.delList(ctx, "hot");
		assertFalse(StCacheHelper.isExistListeItem(ctx, "hot", "8"));
		assertTrue(rrm.exists("news_7"));

		// A plain key and value round trip; after deleteCacheObj a read gives null.
		StCacheHelper.setCacheObj(ctx, "user", "me", "profile");
		assertEquals("profile", StCacheHelper.getCacheObj(ctx, "user", "me"));
		StCacheHelper.deleteCacheObj(ctx, "user", "me");
		assertNull(StCacheHelper.getCacheObj(ctx, "user", "me"));
	}

	@Test
	public void searchWordsOnceEachNewestFirstAndDeleteCacheLike() throws Exception {
		StDBHelper db = new StDBHelper(ctx);
		db.addSearchWord("apple");
		nextSecond();
		db.addSearchWord("pear");
		assertEquals(Arrays.asList("pear", "apple"), db.getSearchWord());
		nextSecond();
		// A repeated word is kept once, and its newer time moves it back to the front.
		db.addSearchWord("apple");
		assertEquals(Arrays.asList("apple", "pear"), db.getSearchWord());

		StCacheHelper.addFavorite(ctx, "news", "1", "first");
		StCacheHelper.addFavorite(ctx, "blog", "1", "post");
		StCacheHelper.addFavorite(ctx, "newsx", "1", "longer subtype");
		// With a type and a subtype, only rows whose subtype is exactly "news" go; "newsx" and
		// "blog" survive.
		db.deleteCacheLike(StCacheHelper.TYPE_FAVORITE, "news");
		assertFalse(StCacheHelper.isExistFavorite(ctx, "news", "1", null));
		assertTrue(StCacheHelper.isExistFavorite(ctx, "blog", "1", null));
		assertTrue(StCacheHelper.isExistFavorite(ctx, "newsx", "1", null));

		// Only rows of the named type go, not those whose subtype holds that text.
		StCacheHelper.addListeItem(ctx, "blog", null, "9", null);
		db.deleteCacheLike("blog");
		assertTrue(StCacheHelper.isExistListeItem(ctx, "blog", "9"));
		// With only a type, every favourite goes, including the blog one, while list rows are
		// untouched.
		db.deleteCacheLike(StCacheHelper.TYPE_FAVORITE);
		assertFalse(StCacheHelper.isExistFavorite(ctx, "blog", "1", null));
		assertTrue(StCacheHelper.isExistListeItem(ctx, "blog", "9"));
	}

	@Test
	public void diskCacheCleanupDropsSmallFilesAndFiftyOfTooMany() throws Exception {
		BaseDiskCache cache = new BaseDiskCache(ctx, "fenvavik-test", "cache");
		// Files of 100 bytes are removed by cleanup and files of 101 bytes are kept, which puts
		// the size limit between the two.
		cache.store("small", new ByteArrayInputStream(new byte[100]));
		cache.store("big", new ByteArrayInputStream(new byte[101]));
		cache.cleanup();
		assertFalse(cache.exists("small"));
		assertTrue(cache.exists("big"));
		// The .nomedia marker survives cleanup even though it is smaller than the limit.
		assertTrue(cache.exists(".nomedia"));
		// A stream that breaks partway leaves no entry behind.
		cache.store("broken", new InputStream() {
			int n;

			@Override
			public int read() throws IOException {
				// Yields 500 one-valued bytes, then fails, so the store is cut off after data was
				// already written.
				if (n++ < 500) {
					return 1;
				}
				throw new IOException("connection reset");
			}
		});
		assertFalse(cache.exists("broken"));

		// Counts every file in the cache directory: big, .nomedia and f0 to f997 make 1000.
		File dir = cache.getFile("big").getParentFile();
		for (int i = 0; i < 998; i++) {
			new File(dir, "f" + i).createNewFile();
		}
		// A new cache on the same directory checks the count on construction; at 1000 nothing is
		// removed.
		new BaseDiskCache(ctx, "fenvavik-test", "cache");
		assertEquals(1000, dir.list().length);
		new File(dir, "f998").createNewFile();
		new BaseDiskCache(ctx, "fenvavik-test", "cache");
		// At 1001 files the constructor removes 50, leaving 951.
		assertEquals(951, dir.list().length);
	}
}
