/*
 * Builds a nested board of tappable tiles from an StItemObj tree. ensureUI starts drawBoard at the
 * root; each node adds a LinearLayout weighted by its "weight" param, laid out horizontally for
 * l2r or r2l and vertically otherwise. Group nodes recurse into their children, while leaf nodes
 * get level-based margins and a text-and-icon tile built by drawItemView. Tapping a tile starts
 * the item's activity class with all of its params as string extras. Subclasses pass their own
 * container to ensureUI and may change the tile background through setBG before drawing.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavik.constant.R;
import com.fenvavik.types.StItemObj;
import com.fenvavik.util.CommonUtil;

public class StBoardActivity extends Activity {

	public static String PARAM_ORIENTATION = "orientation";
	public static String PARAM_TEXT_STYLE = "text_style";
	public static String ORIENTATION_L2R = "l2r";
	public static String ORIENTATION_R2L = "r2l";
	public static String ORIENTATION_T2B = "t2b";
	public static String ORIENTATION_B2T = "b2t";
	public static String PARAM_WEIGHT = "weight";
	StItemObj mRootItemObj;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Tile background resource; a value of 0 or less leaves tiles without a background.
	 */
	int mBG = R.drawable.fenvavik_board_item_selector;
	protected void setBG(int bg ){
		mBG=bg;
	}
	
	/**
	 * A null root draws nothing.
	 */
	public void ensureUI(LinearLayout parentView,StItemObj rootItemObj){
		mRootItemObj=rootItemObj;
		if(mRootItemObj==null){
			return ;
		}
		drawBoard(parentView,rootItemObj,0);
	}
	private void drawBoard(LinearLayout parentView,StItemObj itemObj,int level){
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// A missing or empty weight counts as 1; a value that is not a number makes parseInt throw
		// NumberFormatException.
		String weight=itemObj.params.get(PARAM_WEIGHT);
		if(weight==null||"".equals(weight)){
			lp.weight=1;
		}else{
			lp.weight=Integer.parseInt(weight);
		}
		// The view keeps this same lp object, so margins set on it later for leaves still apply at
		// layout.
		parentView.addView(ll,lp);
		String  orientation = itemObj.params.get(PARAM_ORIENTATION);
		if(ORIENTATION_L2R.equals(orientation)||ORIENTATION_R2L.equals(orientation)){
			ll.setOrientation(LinearLayout.HORIZONTAL);
		}else{
			ll.setOrientation(LinearLayout.VERTICAL);
		}
		// A non-null childGroup, even an empty one, makes the node a group with no tile of its
		// own.
		if(itemObj.childGroup!=null){
			for(int i =0;i<itemObj.childGroup.size();i++){
				final StItemObj childItemObj=itemObj.childGroup.get(i);
				drawBoard(ll,childItemObj,level+1);
			}
		}else{
			int margin=getMargein(level);
			lp.setMargins(margin, margin, margin, margin);
			drawItemView(ll,itemObj,level);
		}
	}

protected int getMargein(int level) {
	// Integer division: level 0 gives 30, level 1 gives 15, level 2 gives 10 and level 3 gives 7.
	int margin=30/(level+1);
	return margin;
}

protected void drawItemView(LinearLayout parentView, StItemObj itemObj,
			int level) {
		parentView.setGravity(Gravity.CENTER);
		parentView.setFocusable(true);
		parentView.setClickable(true);
		if(mBG>0){
		parentView.setBackgroundResource(mBG);
		}
		// The tag carries the item, so the click listener reads it back from the clicked view.
		parentView.setTag(itemObj);
		parentView.setOnClickListener(new View.OnClickListener(){
			

			public void onClick(View view) {
				final StItemObj obj = (StItemObj) view.getTag();
				onClickObject(obj);
			}});
		TextView tvName = new TextView(this);
		if (itemObj.name != null && !"".equals(itemObj.name)) {
			tvName.setText(itemObj.name);
		} else {
			tvName.setVisibility(View.GONE);
		}
		tvName.setGravity(Gravity.CENTER);
		tvName.setTextColor(0xff000000);
		String text_style=itemObj.params.get(PARAM_TEXT_STYLE);
		if(text_style!=null&&!"".equals(text_style)){
			// text_style must be a numeric style resource id.
			int resId=Integer.parseInt(text_style);
			tvName.setTextAppearance(this, resId);
		}
		ImageView imageView = new ImageView(this);
		if (itemObj.icon != null && !"".equals(itemObj.icon)) {
			CommonUtil.setViewImage(this, 
					imageView,
					itemObj.icon);
		} else {
			imageView.setVisibility(View.GONE);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String  orientation = itemObj.params.get(PARAM_ORIENTATION);
		// l2r and t2b put the text before the icon; r2l, b2t and a missing orientation put the
		// icon first.
		if(ORIENTATION_L2R.equals(orientation)||ORIENTATION_T2B.equals(orientation)){
			parentView.addView(tvName);
			parentView.addView(imageView);
		}else{
			parentView.addView(imageView);
			parentView.addView(tvName);
		}
	}

/**
 * Items without cls do nothing; every param, including orientation and weight, becomes a string
 * extra.
 */
protected void onClickObject(StItemObj itemObj) {
		if(itemObj.cls!=null){
			final Intent intent= new Intent(this,itemObj.cls);
			for(String  key:itemObj.params.keySet()){
				String value=itemObj.params.get(key);
				intent.putExtra(key, value);
			}
			startActivity(intent); 
		}
	}
}
