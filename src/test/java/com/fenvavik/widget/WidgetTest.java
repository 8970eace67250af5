/*
 * Exercises the widget classes the way an app would, through subclasses and callers built here.
 * StSpinnerHelper fills a spinner from a Group of StItemObj under a root item and reports
 * selections; the level argument decides whether picking an item expands its children.
 * StHScrollActivity and StListActivity subclasses supply items from requestApi, which runs in the
 * background, and views from createItemView. Spinner selection events are posted, so the tests
 * idle the main looper after each change before reading the result.
 */
package com.fenvavik.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.Wait;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.types.StItemObj;
import com.fenvavik.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The spinner helper, sideways table, show/hide view and list edit mode, through short
 * subclasses and callers, as a user of the framework writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Gives each item the parameter value "p" plus its id, so setSelected("pa") below finds item
	 * a.
	 */
	static StItemObj item(String name, String id) {
		StItemObj o = new StItemObj();
		o.name = name;
		o.id = id;
		o.params.put(StSpinnerHelper.PARAM_VALUE, "p" + id);
		return o;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The spinner is attached to the content view so that it lays out and delivers its selection
	 * events.
	 */
	Spinner spinner() {
		Spinner sp = new Spinner(activity);
		activity.addContentView(sp, new ViewGroup.LayoutParams(300, 100));
		return sp;
	}

	/**
	 * Adapter rows are maps, and the text shown is stored under "title".
	 */
	static String row(Spinner sp, int i) {
		return String.valueOf(((Map<?, ?>) sp.getAdapter().getItem(i)).get("title"));
	}

	/**
	 * Two top items: A with children A1 and A2, and B without children.
	 */
	Group<StItemObj> data() {
		Group<StItemObj> data = new Group<>();
		StItemObj a = item("A", "a");
		a.childGroup = new Group<>();
		a.childGroup.add(item("A1", "a1"));
		a.childGroup.add(item("A2", "a2"));
		data.add(a);
		data.add(item("B", "b"));
		return data;
	}

	@Test
	public void spinnerLevelOneSelectsByPositionParamNameAndId() {
		Spinner sp = spinner();
		Group<StItemObj> data = data();
		List<StItemObj> events = new ArrayList<>();
		// The root sits at position 0, ahead of A and B, and setting up the spinner fires no
		// event; position 2 is B.
		StSpinnerHelper h = new StSpinnerHelper(activity, sp, item("All", "all"), data, 1, x -> events.add(x.getSelectedItem()));
		idle();
		assertTrue(events.isEmpty());
		sp.setSelection(2);
		idle();
		assertSame(data.get(1), events.get(events.size() - 1));
		assertSame(data.get(1), h.getSelectedItem());
		// Lookup by name, by id and by parameter value each move the spinner; "A" and "pa" both
		// give position 1, and "b" gives 2.
		h.setSelectedByName("A");
		idle();
		assertEquals(1, sp.getSelectedItemPosition());
		h.setSelectedByID("b");
		idle();
		assertEquals(2, sp.getSelectedItemPosition());
		h.setSelected("pa");
		idle();
		assertSame(data.get(0), h.getSelectedItem());
		assertEquals(1, sp.getSelectedItemPosition());
	}

	@Test
	public void spinnerLevelTwoRebuildsAroundThePickedItem() {
		Spinner sp = spinner();
		Group<StItemObj> data = data();
		StItemObj root = item("All", "all");
		// At level 2 the list starts with three rows: the root, A and B.
		StSpinnerHelper h = new StSpinnerHelper(activity, sp, root, data, 2, null);
		idle();
		assertEquals(3, sp.getCount());
		sp.setSelection(1);
		idle();
		// Picking A rebuilds the list as the root, A and A's children, indented two spaces per
		// level, and B drops out; the selection stays on A at position 1.
		assertEquals("[All,   A,     A1,     A2]", "[" + row(sp, 0) + ", " + row(sp, 1) + ", " + row(sp, 2) + ", " + row(sp, 3) + "]");
		assertEquals(1, sp.getSelectedItemPosition());
		sp.setSelection(3);
		idle();
		assertSame(data.get(0).childGroup.get(1), h.getSelectedItem());
		sp.setSelection(0);
		idle();
		// Picking the root again restores the three top-level rows.
		assertSame(root, h.getSelectedItem());
		assertEquals(3, sp.getCount());
	}

	static Group<StItemObj> items(int n) {
		Group<StItemObj> g = new Group<>();
		for (int i = 0; i < n; i++) {
			g.add(item("item " + i, "" + i));
		}
		return g;
	}

	static View label(Activity a, StBaseType obj) {
		TextView tv = new TextView(a);
		tv.setText(((StItemObj) obj).name);
		return tv;
	}

	public static class Table extends StHScrollActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set right after super.onCreate, so the table is built with 3 rows.
			setRowCount(3);
		}

		@Override
		public Group requestApi() {
			return items(13);
		}

		@Override
		public View createItemView(StBaseType obj) {
			return label(this, obj);
		}
	}

	@Test
	public void hScrollLaysItemsRowByRowInAWidenedTable() throws Exception {
		final Table t = Robolectric.buildActivity(Table.class).setup().get();
		final TableLayout table = t.findViewById(R.id.tableLayout_container);
		// The rows fill after the background request, so the test waits for the first row to get a
		// child.
		Wait.until(() -> ((TableRow) table.getChildAt(0)).getChildCount() > 0);
		assertEquals(3, table.getChildCount());
		// 13 items over 3 rows gives 13 / 3 rounded up, so 5 per row: 5, 5 and 3, with row j
		// starting at item 5j.
		int[] sizes = {5, 5, 3};
		for (int j = 0; j < 3; j++) {
			TableRow row = (TableRow) table.getChildAt(j);
			assertEquals(sizes[j], row.getChildCount());
			assertEquals("item " + j * 5, ((TextView) row.getChildAt(0)).getText());
		}
		// The table is widened to one 220 dp column per item in a full row, here 5, but never to
		// less than 1000 px.
		assertEquals(Math.max(1000, CommonUtil.dip2px(t, 220) * 5), table.getLayoutParams().width);
	}

	@Test
	public void showHideHeaderTogglesTheDescriptionsLineLimit() {
		StShowHideView v = new StShowHideView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Details").build());
		// The header looks up the description by this id and changes the line limit of the text
		// inside it.
		LinearLayout description = new LinearLayout(activity);
		description.setId(R.id.linearLayout_description);
		TextView text = new TextView(activity);
		text.setMaxLines(10);
		description.addView(text);
		v.addView(description);
		assertEquals("Details", ((TextView) v.findViewById(R.id.textView_sh_title)).getText());
		ImageView icon = v.findViewById(R.id.imageView_sh_icon);
		v.performClick();
		// Expanding sets 999 lines and the expanded icon; collapsing brings back the 10 set above,
		// so the first limit is remembered.
		assertEquals(999, text.getMaxLines());
		assertEquals(R.drawable.fenvavik_icon_expanded, shadowOf(icon.getDrawable()).getCreatedFromResId());
		v.performClick();
		assertEquals(10, text.getMaxLines());
		assertEquals(R.drawable.fenvavik_icon_collapse, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** A full first page of 10, then a short page of 2. */
	public static class EditList extends StListActivity {
		final List<StBaseType> deleted = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Editing is enabled before startThread, so the rows built from the first page already
			// carry delete areas.
			mIsCanEdit = true;
			startThread();
		}

		@Override
		public Group requestApi() {
			// startPos 0 asks for the first page and gets 10 items; any later page gets 2.
			return items(startPos == 0 ? 10 : 2);
		}

		@Override
		public View createItemView(StBaseType obj) {
			return label(this, obj);
		}

		@Override
		protected void onClickDelete(StBaseType obj) {
			deleted.add(obj);
		}
	}

	@Test
	public void editModeShowsDeleteAreasThatCallOnClickDelete() throws Exception {
		final EditList a = Robolectric.buildActivity(EditList.class).setup().get();
		Wait.until(() -> a.mListAdapter.getCount() == 10);
		// The item view from createItemView sits in item_container, and del_container stays hidden
		// until showEdit.
		View row = a.mListAdapter.getView(1, null, a.getListView());
		View del = row.findViewById(R.id.del_container);
		assertEquals("item 1", ((TextView) ((ViewGroup) row.findViewById(R.id.item_container)).getChildAt(0)).getText());
		assertEquals(View.GONE, del.getVisibility());
		a.showEdit();
		assertEquals(View.VISIBLE, del.getVisibility());
		// The delete button hands the row's own item to onClickDelete.
		row.findViewById(R.id.button_del).performClick();
		assertSame(a.mListAdapter.getItem(1), a.deleted.get(0));
		a.showFinish();
		assertEquals(View.GONE, del.getVisibility());
	}

	@Test
	public void shortPageEndsPagingAndSaysSo() throws Exception {
		final EditList a = Robolectric.buildActivity(EditList.class).setup().get();
		final ListView list = a.getListView();
		Wait.until(() -> a.mListAdapter.getCount() == 10);
		// Reaching the bottom again while the next page still loads asks for it only once.
		List<Runnable> held = new ArrayList<>();
		// Queues the page task instead of running it, so both scrolls below happen while the
		// request is pending; running the queue afterwards adds exactly one page of 2.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		scrollToBottom(a, list);
		scrollToBottom(a, list);
		held.forEach(Runnable::run);
		idle();
		assertEquals(12, a.mListAdapter.getCount());
		// A page shorter than 10 removes the loading footer and ends paging.
		assertEquals(0, list.getFooterViewsCount());
		scrollToBottom(a, list);
		// Scrolling to the bottom again only shows the toast, and the count stays at 12.
		assertEquals("数据已全部加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals(12, a.mListAdapter.getCount());
	}

	/**
	 * Selects the last row, idles so the list lays out there, then reports an idle scroll state
	 * directly, as the end of a real scroll would.
	 */
	public static void scrollToBottom(StListActivity a, ListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
