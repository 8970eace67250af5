/*
 * List screen of ten locally generated ListDemoObj rows, each with a title, a local text and a
 * picture. requestApi builds the data set as a Group, createItemView turns each adapter item into
 * a row view, and row clicks have no effect.
 */
package com.example.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.api.types.ListDemoObj;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.widget.StListActivity;

public class ListDemoActivity extends StListActivity {
	/**
	 * Width limit passed to CommonUtil.setViewImage for every row picture.
	 */
	protected int mMaxImageWith = 128;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startThread();
	}

	/**
	 * Empty override, so tapping a row does nothing here.
	 */
	@Override
	public void onClickObject(StBaseType obj) {
	}

	@Override
	public View createItemView(Adapter adapter, int position, View convertView, ViewGroup parent) {
		StBaseType dataSet = (StBaseType) adapter.getItem(position);
		View view = null;
		// Items that are not ListDemoObj skip this block, and null is returned as the row view.
		if (dataSet instanceof ListDemoObj) {
			ListDemoObj obj = (ListDemoObj) dataSet;
			LayoutInflater mInflater = LayoutInflater.from(this);
			// A new row is inflated on every call; convertView is never reused.
			view = mInflater.inflate(R.layout.demolist_item, null);

			TextView tvTitle = (TextView) view.findViewById(R.id.list_item_title);
			// Concatenating with "" renders a null field as the text "null".
			tvTitle.setText(obj.title + "");
			TextView tvLocal = (TextView) view.findViewById(R.id.list_item_local);
			tvLocal.setText(obj.local + "");
			ImageView iv = (ImageView) view.findViewById(R.id.list_item_img);
			CommonUtil.setViewImage(this, iv, obj.pic, mMaxImageWith);
		}
		return view;
	}

	@Override
	public Group requestApi() throws Exception {
		Group<ListDemoObj> g = new Group<ListDemoObj>();
		// Produces titles t0 to t9 and local texts l0 to l9, all sharing the same picture
		// reference.
		for (int i = 0; i < 10; i++) {
			ListDemoObj obj = new ListDemoObj();
			obj.title = "t" + i;
			obj.local = "l" + i;
			obj.pic = "icon.d";
			g.add(obj);
		}
		return g;
	}
}
