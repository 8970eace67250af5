/*
 * List screen of thirteen generated TransObj rows, each with an amount and a timestamp; requestApi
 * builds the Group and createItemView renders each item. Extra_FILTER is the intent extra key that
 * TransQueryActivity sets for each tab.
 */
package com.example.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.example.api.types.TransObj;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.widget.StListActivity;

import java.util.Date;

public class TransListActivity extends StListActivity {

	public static final String Extra_FILTER = "filter";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startThread();
	}

	@Override
	public View createItemView(Adapter adapter, int position, View convertView, ViewGroup parent) {
		StBaseType dataSet = (StBaseType) adapter.getItem(position);
		View view = null;
		// Items that are not TransObj skip this block, and null is returned as the row view.
		if (dataSet instanceof TransObj) {
			TransObj obj = (TransObj) dataSet;
			LayoutInflater mInflater = LayoutInflater.from(this);
			// A new row is inflated on every call; convertView is never reused.
			view = mInflater.inflate(R.layout.trans_list_item, null);

			TextView tvAmout = (TextView) view.findViewById(R.id.list_item_amout);
			tvAmout.setText(obj.amount + "");
			TextView tvDate = (TextView) view.findViewById(R.id.list_item_date);
			// Concatenation uses Date.toString, so the text follows the device's default time
			// zone.
			tvDate.setText(obj.createtime + "");
		}
		return view;
	}

	@Override
	public Group requestApi() throws Exception {
		Group<TransObj> g = new Group<TransObj>();
		// Amounts run from 0 to 12, and every row carries the time at which requestApi ran.
		for (int i = 0; i < 13; i++) {
			TransObj obj = new TransObj();
			obj.amount = i;
			obj.createtime = new Date();
			g.add(obj);
		}
		return g;
	}

}
