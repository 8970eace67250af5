/*
 * Runs the balance query screen and the screens it opens through Robolectric. RemainQueryActivity
 * loads once on create and again on refresh, and its buttons start the image viewer, the story and
 * the board. The tests catch each started intent from the application's shadow and build the next
 * activity from it. Wait.until pumps the main looper while background loads and downloads finish
 * on real threads. The image viewer test serves drawable bytes from a local FileServer and shares
 * the application's RemoteResourceManager with the viewer, so the manager's observer count is
 * compared before and after the viewer's lifetime.
 */
package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvavik.types.StItemObj;
import com.fenvavik.util.RemoteResourceManager;
import com.fenvavik.widget.StACDseeActivity;
import com.fenvavik.widget.StApp;
import com.fenvavik.widget.StStoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The balance query screen and the image viewer, slideshow and board it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainQueryTest {
	/**
	 * One application serves every helper, because its shadow records the activities started by
	 * any activity in the test.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Pops the next queued start from the application's shadow, so the intent returned belongs to
	 * this click only if nothing else started an activity since the last pop.
	 */
	Intent clickAndGetIntent(Activity a, int buttonId) {
		a.findViewById(buttonId).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/** A horizontal drag of 200 px in 100 ms: a fling of about 2000 px/s. */
	static void fling(View v, float fromX, float toX, long millis) {
		// All three events share down time t and keep y at 100, so only the horizontal speed
		// counts; the move at the midpoint gives the velocity tracker a sample between down and
		// up, and a start x larger than the end x moves left.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/**
	 * The switcher holds two image views and swaps them, so the current one is the image on
	 * screen; the id is the resource its drawable was loaded from.
	 */
	static int currentImageRes(ImageSwitcher sw) {
		return shadowOf(((ImageView) sw.getCurrentView()).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void remainQueryLoadsOnCreateAndRefreshAndOpensViewers() throws Exception {
		// setup runs create, start and resume, and the indicator is expected to show straight
		// away, before the looper delivers the load's result.
		final RemainQueryActivity a = Robolectric.buildActivity(RemainQueryActivity.class).setup().get();
		View loading = a.findViewById(R.id.fullscreen_loading_indicator);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The load's completion is posted to the main looper, which Wait.until idles, so the
		// indicator is hidden only after that post has run.
		Wait.until(() -> !a.getIsRunningTask());
		assertEquals(View.GONE, loading.getVisibility());
		a.findViewById(R.id.bt_refresh).performClick();
		assertEquals(View.VISIBLE, loading.getVisibility());
		Wait.until(() -> !a.getIsRunningTask());
		assertEquals(View.GONE, loading.getVisibility());

		Intent acdsee = clickAndGetIntent(a, R.id.bt_acdsee);
		assertEquals(StACDseeActivity.class.getName(), acdsee.getComponent().getClassName());
		// The viewer intent is expected to carry a list of exactly two image URLs.
		assertEquals(2, acdsee.getStringArrayListExtra(StACDseeActivity.Extra_IMAGE_LIST).size());
		Intent story = clickAndGetIntent(a, R.id.bt_story);
		assertEquals(StStoryActivity.class.getName(), story.getComponent().getClassName());
		assertEquals(testBoardActivity.class.getName(), clickAndGetIntent(a, R.id.bt_board).getComponent().getClassName());
	}

	@Test
	public void imageViewerStartsAtTheCallersIndexAndMovesByClickAndFling() throws Exception {
		FileServer server = new FileServer();
		try {
			ArrayList<String> urls = new ArrayList<>();
			for (int i = 1; i <= 3; i++) {
				// Serves three images at /1.png to /3.png, each holding the bytes of drawables
				// story_board_1 to story_board_3.
				server.files.put("/" + i + ".png", FileServer.drawable("story_board_" + i));
				urls.add(server.url("/" + i + ".png"));
			}
			Intent intent = new Intent(app, StACDseeActivity.class).putExtra(StACDseeActivity.Extra_TITLE, "Pictures")
					.putStringArrayListExtra(StACDseeActivity.Extra_IMAGE_LIST, urls).putExtra(StACDseeActivity.Extra_INDEX, 1);
			RemoteResourceManager rrm = ((StApp) app).getRemoteResourceManager();
			// Taken before the viewer exists, so the count after destroy shows whether the viewer
			// removed every observer it added.
			int observers = rrm.countObservers();
			ActivityController<StACDseeActivity> c = Robolectric.buildActivity(StACDseeActivity.class, intent).setup();
			StACDseeActivity a = c.get();
			assertEquals("Pictures", ((TextView) a.findViewById(R.id.textView_headtitle)).getText());

			final Gallery g = a.findViewById(R.id.mygallery);
			final ImageSwitcher sw = a.findViewById(R.id.switcher);
			// Once downloaded, the redrawn gallery puts the caller's image into the switcher.
			Wait.until(() -> rrm.exists(Uri.parse(urls.get(1)))
					&& ((BitmapDrawable) ((ImageView) sw.getCurrentView()).getDrawable()).getBitmap() != null);
			// The switcher's tag holds the index of the image shown, and the gallery's selection
			// follows it.
			assertEquals(1, sw.getTag());
			assertEquals(1, g.getSelectedItemPosition());

			// A click on gallery item 2, with position and id both 2, moves the switcher to the
			// third image.
			g.performItemClick(g.getAdapter().getView(2, null, g), 2, 2);
			assertEquals(2, sw.getTag());
			// At the last index a leftward fling keeps index 2, so the viewer does not wrap; the
			// rightward fling after it goes back to 1.
			fling(sw, 300, 100, 100);
			assertEquals(2, sw.getTag());
			fling(sw, 100, 300, 100);
			assertEquals(1, sw.getTag());
			// Once closed, the viewer no longer listens to the shared resource manager.
			c.pause().stop().destroy();
			assertEquals(observers, rrm.countObservers());
		} finally {
			server.stop();
		}
	}

	@Test
	public void imageViewerWithoutListShowsEmptyScreen() {
		// Without extras the gallery gets no adapter, and the activity stays open instead of
		// finishing.
		StACDseeActivity a = Robolectric.buildActivity(StACDseeActivity.class).setup().get();
		assertNull(((Gallery) a.findViewById(R.id.mygallery)).getAdapter());
		assertFalse(a.isFinishing());
	}

	@Test
	public void storyShowsMarkersMovesByFlingAndEndsWithResultOk() throws Exception {
		// The story intent comes from a real click, so its extras are the ones RemainQueryActivity
		// sends.
		RemainQueryActivity remain = Robolectric.buildActivity(RemainQueryActivity.class).setup().get();
		Intent intent = clickAndGetIntent(remain, R.id.bt_story);
		StStoryActivity a = Robolectric.buildActivity(StStoryActivity.class, intent).setup().get();
		ViewGroup markers = a.findViewById(R.id.linearLayout_process);
		ImageSwitcher sw = a.findViewById(R.id.switcher);
		View end = a.findViewById(R.id.button_end);
		// Five markers for five images; the first is blue for the image shown, and the end button
		// stays hidden until the last image.
		assertEquals(5, markers.getChildCount());
		assertEquals(Color.BLUE, ((ColorDrawable) markers.getChildAt(0).getBackground()).getColor());
		assertEquals(R.drawable.story_board_1, currentImageRes(sw));
		assertEquals(View.INVISIBLE, end.getVisibility());

		fling(sw, 300, 100, 20); // too fast: ignored
		assertEquals(R.drawable.story_board_1, currentImageRes(sw));
		// Four leftward flings reach image 5; the fifth shows that flinging past the last image
		// leaves it in place.
		for (int i = 0; i < 5; i++) {
			fling(sw, 300, 100, 100);
		}
		assertEquals(R.drawable.story_board_5, currentImageRes(sw));
		// Only the marker of the current image is blue, so the first turns white once image 5
		// shows.
		assertEquals(Color.WHITE, ((ColorDrawable) markers.getChildAt(0).getBackground()).getColor());
		assertEquals(Color.BLUE, ((ColorDrawable) markers.getChildAt(4).getBackground()).getColor());
		assertEquals(View.VISIBLE, end.getVisibility());
		// Going back from the last image hides the end button again.
		fling(sw, 100, 300, 100);
		assertEquals(R.drawable.story_board_4, currentImageRes(sw));
		assertEquals(View.INVISIBLE, end.getVisibility());

		end.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	/**
	 * Walks the tree depth first in child order and collects views tagged with an StItemObj; it
	 * does not descend into a tagged view, so nested tags are not counted as extra tiles.
	 */
	static void tiles(View v, List<View> out) {
		if (v.getTag() instanceof StItemObj) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				tiles(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void boardBuildsNineTilesThatOpenAbout() {
		testBoardActivity a = Robolectric.buildActivity(testBoardActivity.class).setup().get();
		List<View> tiles = new ArrayList<>();
		tiles(a.findViewById(R.id.container), tiles);
		List<String> names = new ArrayList<>();
		for (View t : tiles) {
			names.add(((StItemObj) t.getTag()).name);
		}
		// Nine tiles, expected in layout order.
		assertEquals("[机票预订, 促销信息, 订单管理, 办理乘机, 航班动态, 机票验真, 用户管理, 天气预报, 信息帮助]", names.toString());
		tiles.get(0).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
		// The first tile opens AboutActivity with the string extra "orientation" set to "b2t".
		assertEquals("b2t", next.getStringExtra("orientation"));
	}
}
