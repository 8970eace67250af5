/*
 * Each test instance builds an Activity, takes the application's RemoteResourceManager and starts
 * a FileServer holding board.png with drawable bytes and bad.png with text; the server is stopped
 * after each test. CommonUtil.setViewImage shows a loading drawable, tags the view with its path
 * and a status, and asks the manager to fetch. A later call draws the cached bitmap or an error
 * drawable. ImageRemoteResourceManagerObserver redraws its view when the manager notifies it.
 * NetUtil downloads into the manager's store and exchanges strings with a local echo socket.
 */
package com.fenvavik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.example.ui.FileServer;
import com.example.ui.R;
import com.example.ui.Wait;
import com.fenvavik.widget.StApp;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote images through the resource manager, downloads and socket exchanges, all
 * against servers on 127.0.0.1. Native graphics, so that bitmaps are really decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteTest {
	/**
	 * A field initialiser, so each test gets its own activity; JUnit makes a new instance per
	 * test.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final RemoteResourceManager rrm = ((StApp) activity.getApplication()).getRemoteResourceManager();
	final FileServer server;

	/**
	 * Started in the constructor so that the server and its files exist before any test method
	 * runs.
	 */
	public RemoteTest() throws Exception {
		server = new FileServer();
		server.files.put("/board.png", FileServer.drawable("story_board_1"));
		server.files.put("/bad.png", "not an image".getBytes());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static int resId(ImageView iv) {
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	static Bitmap bitmap(ImageView iv) {
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	@Test
	public void setViewImageRequestsThenShowsTheDownloadedBitmap() throws Exception {
		final String url = server.url("/board.png");
		final List<Object> notified = new CopyOnWriteArrayList<>();
		// The manager notifies observers with the Uri it has finished fetching.
		rrm.addObserver((o, data) -> notified.add(data));
		ImageView iv = new ImageView(activity);
		CommonUtil.setViewImage(activity, iv, url, 100);
		// On a first call nothing is cached, so the view shows the loading drawable, records the
		// URL, and has status 0.
		assertEquals(R.drawable.fenvavik_loading, resId(iv));
		assertEquals(url, iv.getTag(R.id.fenvavik_tag_path));
		assertEquals(0, iv.getTag(R.id.fenvavik_tag_status));
		Wait.until(() -> !notified.isEmpty());
		assertEquals(Uri.parse(url), notified.get(0));
		assertTrue(rrm.exists(Uri.parse(url)));

		// Once the download is stored, the same call decodes it and sets status 1, scaled so that
		// neither side exceeds 100.
		CommonUtil.setViewImage(activity, iv, url, 100);
		assertEquals(1, iv.getTag(R.id.fenvavik_tag_status));
		assertTrue(bitmap(iv).getWidth() <= 100 && bitmap(iv).getHeight() <= 100);

		// The two-argument overload with "icon.d" is expected to show R.drawable.icon.
		CommonUtil.setViewImage(activity, iv, "icon.d");
		assertEquals(R.drawable.icon, resId(iv));
	}

	@Test
	public void undecodableDataShowsTheErrorDrawable() throws Exception {
		final Uri uri = Uri.parse(server.url("/bad.png"));
		rrm.request(uri);
		// The manager reports the entry as stored even though its bytes are not an image.
		Wait.until(() -> rrm.exists(uri));
		ImageView iv = new ImageView(activity);
		CommonUtil.setViewImage(activity, iv, uri.toString(), 100);
		assertEquals(R.drawable.fenvavik_error_100, resId(iv));
	}

	@Test
	public void observerRedrawsItsImageViewOnUpdateAndClosesWhatItReads() throws Exception {
		final List<InputStream> open = new CopyOnWriteArrayList<>();
		// Wraps each cache stream so it is listed while open and removed on close; an empty list
		// at the end means every stream the observers opened was closed.
		RemoteResourceManager counting = new RemoteResourceManager(new BaseDiskCache(activity, "fenvavik-test", "observed") {
			@Override
			public InputStream getInputStream(String hash) throws IOException {
				InputStream in = new FilterInputStream(super.getInputStream(hash)) {
					@Override
					public void close() throws IOException {
						open.remove(this);
						super.close();
					}
				};
				open.add(in);
				return in;
			}
		});
		ImageRemoteResourceManagerObserver found = observer(counting, "/board.png");
		ImageRemoteResourceManagerObserver missing = observer(counting, "/missing.png");
		assertEquals(R.drawable.fenvavik_loading, resId(found.mImg));
		// The found observer swaps in a decoded bitmap after the download, while the missing path
		// ends on the error drawable.
		Wait.until(() -> found.mImg.getDrawable() instanceof BitmapDrawable);
		Wait.until(() -> R.drawable.fenvavik_error_100 == resId(missing.mImg));
		// Calling ensureImage again reads the cached file once more, so the check below also
		// covers a read outside the notify path.
		found.ensureImage();
		assertTrue(open.isEmpty());
	}

	/**
	 * Sets the observer's fields directly. The handler is on the main looper so redraws run when
	 * Wait idles it, and the observer is registered before ensureImage so that the notification
	 * for its own request cannot be missed.
	 */
	ImageRemoteResourceManagerObserver observer(RemoteResourceManager manager, String path) {
		ImageRemoteResourceManagerObserver o = new ImageRemoteResourceManagerObserver();
		o.mHandler = new Handler(Looper.getMainLooper());
		o.mImg = new ImageView(activity);
		o.mPath = server.url(path);
		o.mRrm = manager;
		manager.addObserver(o);
		o.ensureImage();
		return o;
	}

	@Test
	public void resampleImageKeepsWithinTheGivenSize() throws Exception {
		String path = FileServer.drawableFile("story_board_1");
		// A limit of 480 returns the full 320 px width, so a limit larger than the image does not
		// enlarge it; a limit of 100 shrinks it, and a missing file gives null.
		Bitmap full = ImageUtils.resampleImage(path, 480);
		assertEquals(320, full.getWidth());
		Bitmap small = ImageUtils.resampleImage(path, 100);
		assertTrue(small.getWidth() <= 100 && small.getHeight() <= 100);
		assertEquals(null, ImageUtils.resampleImage(activity.getCacheDir() + "/missing.png", 100));
	}

	@Test
	public void downloadFileStoresTheBodyUnderItsName() {
		server.files.put("/data.txt", "hello world".getBytes());
		// Returns the byte count, 11 for "hello world", and the extra name-value pair does not
		// stop the download.
		assertEquals(11, NetUtil.downloadFile(activity, "data.txt", server.url("/data.txt"), new BasicNameValuePair("q", "1")));
		assertTrue(rrm.exists("data.txt"));
		// Chunked replies carry no length header, so the 3000 bytes are counted as they are read.
		server.chunked = true;
		server.files.put("/big.bin", new byte[3000]);
		assertEquals(3000, NetUtil.downloadFile(activity, "big.bin", server.url("/big.bin")));
		assertTrue(rrm.exists("big.bin"));
		// Nothing listens on port 1, so the download fails with a count of 0 and nothing stored.
		assertEquals(0, NetUtil.downloadFile(activity, "none.txt", "http://127.0.0.1:1/none.txt"));
		assertFalse(rrm.exists("none.txt"));
		// A 404 stores nothing, though its page has a body.
		assertEquals(0, NetUtil.downloadFile(activity, "missing.txt", server.url("/missing.txt")));
		assertFalse(rrm.exists("missing.txt"));
	}

	@Test
	public void socketExchangesReturnTheReply() throws Exception {
		// Port 0 lets the system choose a free port; the server binds to loopback only, with a
		// backlog of 50.
		ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// Each connection gets one read of at most 256 bytes and the reply "re:" followed by that
		// text, then the socket closes; closing ss makes accept throw, which ends the loop.
		Thread echo = new Thread(() -> {
			try {
				while (true) {
					try (Socket s = ss.accept()) {
						byte[] buf = new byte[256];
						int n = s.getInputStream().read(buf);
						OutputStream out = s.getOutputStream();
						out.write(("re:" + new String(buf, 0, n)).getBytes());
					}
				}
			} catch (Exception closed) {
			}
		});
		echo.start();
		try {
			int port = ss.getLocalPort();
			assertEquals("re:ping", NetUtil.send_str("127.0.0.1", port, "ping"));
			// The overload with the message first must give the same exchange as the one with the
			// host first.
			assertEquals("re:pong", NetUtil.send_str("pong", "127.0.0.1", port));
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// download writes the reply into the given stream and returns true.
			assertTrue(NetUtil.download("127.0.0.1", port, "data", os));
			assertEquals("re:data", os.toString());
		} finally {
			ss.close();
			// A thread still blocked in accept keeps the port listening until it wakes.
			echo.join();
		}
		// With the server closed and its thread finished, a new connection is refused and NetUtil
		// lets ConnectException through.
		try {
			NetUtil.send_str("127.0.0.1", ss.getLocalPort(), "nobody");
			fail();
		} catch (java.net.ConnectException expected) {
		}
	}
}
