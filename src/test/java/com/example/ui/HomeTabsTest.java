/*
 * Checks the home screens under Robolectric: the home tab's two sub-tabs, the nine-cell index
 * grid, the paged demo list with its tap-to-refresh header, and the transaction query tabs with
 * their list. The activities fill their adapters after setup, so each test waits for the adapter
 * count before checking rows built through getView.
 */
package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.api.types.ListDemoObj;
import com.example.api.types.TransObj;
import com.fenvavik.widget.WidgetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home sub-tabs, the index grid, the demo list and the transaction query.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int imageRes(ImageView iv) {
		// Reads which drawable resource the image view was given.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeHasIndexAndListSubTabs() throws Exception {
		// setup runs the activity through create, start and resume, so the first tab's activity is
		// already running.
		testSubTabActivity home = Robolectric.buildActivity(testSubTabActivity.class).setup().get();
		TabHost host = home.getTabHost();
		assertEquals(2, host.getTabWidget().getTabCount());
		assertTrue(home.getCurrentActivity() instanceof IndexActivity);
		host.setCurrentTab(1);
		// Switching tabs starts the next activity through main-looper messages, so those messages
		// are run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getCurrentActivity() instanceof ListDemoActivity);
	}

	@Test
	public void indexShowsNineItemsInFourColumns() throws Exception {
		final IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The grid fills after setup returns, so the count is waited for rather than asserted at
		// once.
		Wait.until(() -> a.mListAdapter.getCount() == 9);
		GridView grid = a.findViewById(R.id.gridView_container);
		assertEquals(4, grid.getNumColumns());
		for (int i = 0; i < 9; i++) {
			// A null convert view makes the adapter build a fresh cell each time.
			View cell = a.mListAdapter.getView(i, null, grid);
			assertEquals("第" + i + "项", text(cell, R.id.textView_name));
			assertEquals(R.drawable.icon, imageRes((ImageView) cell.findViewById(R.id.imageView_icon)));
		}
		// loadableListHolder must be gone once the grid has its items.
		assertEquals(View.GONE, a.findViewById(R.id.loadableListHolder).getVisibility());
	}

	@Test
	public void listDemoShowsRowsAppendsNextPageAndRefreshes() throws Exception {
		final ListDemoActivity a = Robolectric.buildActivity(ListDemoActivity.class).setup().get();
		final ListView list = a.getListView();
		Wait.until(() -> a.mListAdapter.getCount() == 10);
		for (int i = 0; i < 10; i++) {
			View row = a.mListAdapter.getView(i, null, list);
			assertEquals("t" + i, text(row, R.id.list_item_title));
			assertEquals("l" + i, text(row, R.id.list_item_local));
			assertEquals(R.drawable.icon, imageRes((ImageView) row.findViewById(R.id.list_item_img)));
		}
		// The list's own adapter puts the refresh header at position 0, ahead of mListAdapter's
		// rows.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("点击刷新", text(header, R.id.pull_to_refresh_text));
		assertTrue(text(header, R.id.pull_to_refresh_updated_at).startsWith("上次刷新:"));

		// Scrolled to the bottom of a full page, the next page is appended.
		WidgetTest.scrollToBottom(a, list);
		Wait.until(() -> a.mListAdapter.getCount() == 20);
		// Row 10 is the first row of the second page, which begins again at t0.
		assertEquals("t0", ((ListDemoObj) a.mListAdapter.getItem(10)).title);

		// Tapping the header reloads the first page in place of both.
		header.performClick();
		// The header text changes as soon as it is tapped, before the reload completes.
		assertEquals("正在刷新…", text(header, R.id.pull_to_refresh_text));
		Wait.until(() -> a.mListAdapter.getCount() == 10);
		assertEquals("点击刷新", text(header, R.id.pull_to_refresh_text));
	}

	@Test
	public void transQueryHasTwoFilteredListTabs() throws Exception {
		TransQueryActivity q = Robolectric.buildActivity(TransQueryActivity.class).setup().get();
		TabHost host = q.getTabHost();
		assertEquals(2, host.getTabWidget().getTabCount());
		assertEquals("按时间", ((TextView) host.getTabWidget().getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
		// The first tab's list gets the filter value tiem, the second the value amount.
		assertEquals("tiem", q.getCurrentActivity().getIntent().getStringExtra(TransListActivity.Extra_FILTER));
		host.setCurrentTab(1);
		// Runs the pending messages so the second tab's activity exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(q.getCurrentActivity() instanceof TransListActivity);
		assertEquals("amount", q.getCurrentActivity().getIntent().getStringExtra(TransListActivity.Extra_FILTER));
	}

	@Test
	public void transListShowsThirteenAmountsWithDates() throws Exception {
		final TransListActivity a = Robolectric.buildActivity(TransListActivity.class).setup().get();
		Wait.until(() -> a.mListAdapter.getCount() == 13);
		for (int i = 0; i < 13; i++) {
			View row = a.mListAdapter.getView(i, null, a.getListView());
			assertEquals(String.valueOf(i), text(row, R.id.list_item_amout));
			// Amounts equal the row index; the date cell shows createtime as text.
			assertEquals(String.valueOf(((TransObj) a.mListAdapter.getItem(i)).createtime), text(row, R.id.list_item_date));
			// A missing value would print as null, so that text is rejected.
			assertNotEquals("null", text(row, R.id.list_item_date));
		}
	}
}
