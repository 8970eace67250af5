/*
 * Screen with four buttons. Refresh reruns the inherited thread. The other three open
 * StACDseeActivity with two image URLs, StStoryActivity with five story board names, and
 * testBoardActivity. requestApi waits three seconds and returns null, and onResult does nothing
 * with the result.
 */
package com.example.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvavik.types.StBaseType;
import com.fenvavik.widget.StACDseeActivity;
import com.fenvavik.widget.StLoadableActivity;
import com.fenvavik.widget.StStoryActivity;

import java.util.ArrayList;

public class RemainQueryActivity extends StLoadableActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remain_query_index);
		startThread();

		Button bt_refresh = (Button) findViewById(R.id.bt_refresh);
		bt_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each tap starts the inherited thread again.
				startThread();
			}
		});

		Button bt_acdsee = (Button) findViewById(R.id.bt_acdsee);
		bt_acdsee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(RemainQueryActivity.this, StACDseeActivity.class);
				intent.putExtra("titl", "\u037cACDSee\ufffd\ufffd\u02be");
				ArrayList<String> l = new ArrayList<String>();
				l.add("http://img3.cache.netease.com/www/logo/logo_png.png");
				l.add("http://mat1.gtimg.com/www/iskin960/qqcomlogo.png");
				// The image list goes under the key "image_list", the same key the story button
				// uses.
				intent.putStringArrayListExtra("image_list", l);
				RemainQueryActivity.this.startActivity(intent);
			}
		});

		Button bt_story = (Button) findViewById(R.id.bt_story);
		bt_story.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(RemainQueryActivity.this, StStoryActivity.class);
				ArrayList<String> l = new ArrayList<String>();
				l.add("story_board_1.d");
				l.add("story_board_2.d");
				l.add("story_board_3.d");
				l.add("story_board_4.d");
				l.add("story_board_5.d");
				intent.putStringArrayListExtra("image_list", l);
				RemainQueryActivity.this.startActivity(intent);
			}
		});

		Button bt_board = (Button) findViewById(R.id.bt_board);
		bt_board.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// Opens the board demo with no extras.
				intent.setClass(RemainQueryActivity.this, testBoardActivity.class);
				RemainQueryActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	protected void onResult(StBaseType obj) {
	}

	@Override
	public StBaseType requestApi() throws Exception {
		// Blocks the calling thread for 3000 ms; if this ran on the UI thread, the screen would
		// freeze for that time.
		Thread.sleep(3000);
		return null;
	}

}
