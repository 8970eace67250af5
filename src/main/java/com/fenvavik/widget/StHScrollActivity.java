/*
 * Base activity that lays out the items of a Group in a fixed number of table rows and widens the
 * table to match the number of columns. onCreate sets the content view, finds the table, builds
 * empty rows and starts an StTask at once. The task reports back to onTaskComplete, which sets the
 * table width and then fills the rows with showAllItem. Cells come from createItemView, which
 * returns null here, so a subclass must override it for anything to appear.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.fenvavik.constant.R;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.util.NotificationsUtil;
import com.fenvavik.util.RemoteResourceManager;

public class StHScrollActivity extends Activity implements StTaskListener {
	StTask mTask;
	private boolean mIsRunningTask;


	private Handler mHandler = new Handler();
	int mLayout = -1;
	TableLayout rootView;
	
	protected RemoteResourceManager mRrm;
	
	/**
	 * Width of one item in dip; onTaskComplete converts it to pixels.
	 */
	private int mItemWight = 220;	
	
	/**
	 * Number of table rows; must be at least 1, since getColCount divides by it.
	 */
	private int mRowCount = 2;
	
	
	public int getRowCount() {
		return mRowCount;
	}

	/**
	 * Removes every existing row and adds mRowCount empty TableRows, each with weight 1 so that
	 * they share the height equally. Items already shown are discarded, and showAllItem must run
	 * again to refill the rows. Needs rootView, so it only works after onCreate has found the
	 * table.
	 */
	public void setRowCount(int mRowCount) {
		this.mRowCount = mRowCount;
		
		rootView.removeAllViews();
		
		for(int i=0;i<mRowCount;i++){
			TableRow r = new TableRow(this);
			rootView.addView(r);
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.FILL_PARENT,1.0f);
			r.setLayoutParams(lp);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mLayout >= 0){
			setContentView(mLayout);
		}else{
			setContentView(R.layout.fenvavik_hscroll_activity);
		}
	
		rootView = (TableLayout)findViewById(R.id.tableLayout_container);
		mRrm = ((StApp) getApplication()).getRemoteResourceManager();
		setRowCount(mRowCount);
		
		// Loading starts during onCreate, so setLayout and setRowCount overrides must already be
		// in place by then.
		startThread();
	}

	
	protected void startThread(){
		mTask = new StTask(this);
		mTask.execute();
		setIsRunningTask(true);
	}
	/**
	 * Only takes effect if called before super.onCreate, which reads mLayout.
	 */
	protected void setLayout(int id){
		mLayout = id;
	}
	public Group requestApi() throws Exception{
		return null;
	}
	
	protected void onClickObject(StBaseType obj){
	}

	

	

	

	private void setIsRunningTask(boolean ret) {
		mIsRunningTask = ret;
	}
		
	public void onTaskStart() {
		setProgressBarIndeterminateVisibility(true);
	}

	public void onTaskComplete(StBaseType baseType, Exception ex){
		Group g = (Group)baseType;
		setIsRunningTask(false);
		setProgressBarIndeterminateVisibility(false);
		if (g != null && g.size() > 0) {  
			// Width is the item width in px times the column count, with a floor of 1000 px. For
			// example, 5 items in 2 rows give 3 columns. At a density of 1.5, 220 dip is 330 px,
			// so the width is 990, which is raised to 1000.
			int w = CommonUtil.dip2px(this, mItemWight)*getColCount(g.size());
			// Widths above 1000 px are kept as they are.
			if(w>1000){
				
			}else{
				w = 1000;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w,
				 FrameLayout.LayoutParams.FILL_PARENT);
			rootView.setLayoutParams(lp);
		}
		showAllItem(g);
		if (ex != null) {
			NotificationsUtil.ToastReasonForFailure(this, ex);
		}
	}
	
	
	
	/**
	 * Fills the rows in row-major order, colCount cells per row. For example, 5 items in 2 rows
	 * give a colCount of 3: row 0 gets items 0 to 2, and row 1 gets items 3 and 4 before index 5
	 * stops the loop. Each row is cleared first, so repeated calls do not duplicate cells, and a
	 * null view from createItemView is skipped.
	 */
	public void showAllItem(Group g){
		if(g==null || g.size()==0){
			return;
		}
		int colCount = getColCount(g.size());
		for(int j=0;j<getRowCount();j++){
			TableRow row = (TableRow)rootView.getChildAt(j);
			row.removeAllViews();
			for(int i=0;i<colCount;i++){
				if((j*colCount+i)>=g.size()){
					break;
				}
				StBaseType item = (StBaseType)g.get(j*colCount+i);
				View v = createItemView(item);
				if(v!=null){
					row.addView(v);
				}
			}
		}
	}
	
	/** The columns that size items need in getRowCount() rows, rounded up. */
	private int getColCount(int size){
		return (size+getRowCount()-1) / getRowCount();
	}
	
	/**
	 * Returns no view here, so showAllItem adds nothing until a subclass overrides this method.
	 */
	public View createItemView(StBaseType obj){
		return null;
	}
	

}
