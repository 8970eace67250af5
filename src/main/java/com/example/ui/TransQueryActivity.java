/*
 * Two-tab screen whose tabs both open TransListActivity, one with the filter value "tiem" and one
 * with "amount", under tab titles taken from string resources.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenvavik.widget.StSubTabActivity;

public class TransQueryActivity extends StSubTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureUI();
	}

	@Override
	protected void initTabHost() {
		Intent intent = new Intent(this, TransListActivity.class);
		intent.putExtra(TransListActivity.Extra_FILTER, "tiem");
		addTab(getString(R.string.trans_query_time), 1, intent);

		// A new Intent for each tab keeps each tab's filter extra separate.
		intent = new Intent(this, TransListActivity.class);
		intent.putExtra(TransListActivity.Extra_FILTER, "amount");
		addTab(getString(R.string.trans_query_amout), 2, intent);
	}

}
