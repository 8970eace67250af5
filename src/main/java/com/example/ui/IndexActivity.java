/*
 * Grid screen in four columns whose items come from requestApi, which builds local placeholder
 * entries instead of reading any remote source.
 */
package com.example.ui;

import android.os.Bundle;

import com.fenvavik.types.Group;
import com.fenvavik.types.StItemObj;
import com.fenvavik.widget.StGridActivity;

public class IndexActivity extends StGridActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensureUI();
		this.setNumColumns(4);
		startThread();
	}

	@Override
	public Group requestApi() throws Exception {
		Group g = new Group();
		// Nine entries get ids "0" to "8", and each name embeds the same index.
		for (int i = 0; i < 9; i++) {
			StItemObj item = new StItemObj();
			item.name = "第" + i + "项";
			item.id = i + "";
			item.icon = "icon.d";
			g.add(item);
		}
		return g;
	}

}
