package com.fenvavik.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavik.constant.R;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.types.StItemObj;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.util.RemoteResourceManager;

import java.util.Iterator;

/**
 * Builds blocks of tappable rows from groups of StItemObj. Subclasses call ensureUI before
 * addGroup.
 */
public class StMoreActivity extends Activity {
	int mLayout = -1;
	protected RemoteResourceManager mRrm;
	protected int mMaxImageWith = 128;
	/**
	 * Called when the activity is starting. This is where most initialization
	 * should go: calling {@link #setContentView(int)} to inflate the activity's
	 * UI, using {@link #findViewById} to programmatically interact with widgets
	 * in the UI, calling
	 * {@link #managedQuery(android.net.Uri , String[], String, String[], String)}
	 * to retrieve cursors for the data being displayed, etc.
	 * <p>
	 * You can call {@link #finish} from within this function, in which case
	 * onDestroy() will be immediately called without any of the rest of the
	 * activity lifecycle ({@link #onStart}, {@link #onResume}, {@link #onPause}
	 * , etc) executing.
	 * <p>
	 * <em>Derived classes must call through to the super class's
	 * implementation of this method. If they do not, an exception will be
	 * thrown.</em>
	 * </p>
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in {@link #onSaveInstanceState}. <b><i>Note:
	 *            Otherwise it is null.</i></b>
	 * 
	 * @see #onStart
	 * @see #onSaveInstanceState
	 * @see #onRestoreInstanceState
	 * @see #onPostCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRrm = ((StApp) getApplication()).getRemoteResourceManager();
	}

	/**
	 * Records the id so ensureUI knows a layout is already set and skips the default.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mLayout = layoutResID;
		super.setContentView(layoutResID);
	}

	/**
	 * Has no effect if a layout was already set through setContentView.
	 */
	protected void ensureUI() {
		if (mLayout < 0) {
			setContentView(R.layout.fenvavik_more_activity);
		}
	}

	/**
	 * Each call appends one block to linearLayout_body. That container must exist, so a layout has
	 * to be set first. n items get n−1 separator lines. An empty group gives an empty block.
	 */
	protected View addGroup(Group<StItemObj> g) {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.linearLayout_body);

		LayoutInflater mInflater = LayoutInflater
				.from(StMoreActivity.this);
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.fenvavik_more_group, null);
		LinearLayout vg = (LinearLayout) view.findViewById(R.id.linearLayout_ls);
		for (int i = 0; i < g.size(); i++) {
			View itemView = createView(g.get(i));
			vg.addView(itemView);
			if(i<g.size()-1){
				vg.addView(createLine());
			}
		}
		ll.addView(view);
		return view;
		
	}

	private View createLine(){
		View view = null;

		LayoutInflater mInflater = LayoutInflater
				.from(StMoreActivity.this);
		view = mInflater.inflate(R.layout.fenvavik_line_1, null);
		
		return view;
	}
	private View createView(StItemObj obj) {
		View view = null;

		LayoutInflater mInflater = LayoutInflater
				.from(StMoreActivity.this);
		view = mInflater.inflate(R.layout.fenvavik_more_item, null);
		

		TextView tvName = (TextView) view.findViewById(R.id.textView_name);
		tvName.setText(obj.name);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView_icon);

		// A null or empty icon hides the image instead of loading it.
		if (obj.icon != null && !"".equals(obj.icon)) {
			CommonUtil.setViewImage(StMoreActivity.this, iv, obj.icon,
					mMaxImageWith);
		} else {
			iv.setVisibility(View.GONE);
		}
		if (obj.showArrow) {
			view.findViewById(R.id.imageView2).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.imageView2).setVisibility(View.GONE);
		}
		view.setOnClickListener(listener);
		// The tag carries the item to the shared click listener. obj.view keeps a back-reference
		// to this row.
		view.setTag(obj);
		obj.view = view;
		
		return view;
	}
	/**
	 * One listener serves every row. The item is recovered from the view's tag.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View view) {
			StItemObj obj = (StItemObj)view.getTag();
			onClickObject(obj);
			
		}
	};
	protected void onClickObject(StBaseType baseType){
		if(baseType instanceof StItemObj){
			StItemObj item = (StItemObj)baseType;
			if(item.cls!=null){
				Intent intent = new Intent(StMoreActivity.this,item.cls);
				// Every param is passed as a String extra. params must be non-null whenever cls is
				// set. Items without cls ignore clicks.
				Iterator<String> it = item.params.keySet().iterator();
				while(it.hasNext()){
					String key = it.next();
					String value = item.params.get(key);
					intent.putExtra(key, value);
				}
				startActivity(intent);
			}
		}
	}
}
