/*
 * Base activity that shows a Group of items in a GridView and opens another activity when a tapped
 * item carries a target class. onCreate sets the content view and takes the remote resource
 * manager from the application. A subclass then calls ensureUI to build the adapter, optionally
 * initSearch, and startThread to run an StTask with this activity as listener. The adapter asks
 * back through createItemView for each cell, and onTaskComplete either fills the adapter or shows
 * the empty container. While resumed, an observer on the resource manager refreshes the grid when
 * remote resources change.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvavik.constant.R;
import com.fenvavik.types.Group;
import com.fenvavik.types.StBaseType;
import com.fenvavik.types.StItemObj;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.util.NotificationsUtil;
import com.fenvavik.util.RemoteResourceManager;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class StGridActivity extends Activity implements
		ListAdapterCreateItemListener, StTaskListener {
	
	public StListAdapter mListAdapter;
	
	private ScrollView mLayoutEmpty;
	
	StTask mTask;
	private boolean mIsRunningTask;

	private RemoteResourceManagerObserver mResourcesObserver;

	private Handler mHandler = new Handler();
	/**
	 * Layout resource id for onCreate; any value of 0 or more replaces the default grid layout, so
	 * it must be set before onCreate runs.
	 */
	int mLayout = -1;
	
	int[] mLoadableImage = new int[] {R.id.imageView1};
	View vSearchBar;
	protected RemoteResourceManager mRrm;
	
	protected int mMaxImageWith = 128;
	
	GridView mGridView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A negative mLayout selects the default layout.
		if(mLayout >= 0){
			setContentView(mLayout);
		}else{
			setContentView(R.layout.fenvavik_grid_activity);
		}
	
		// Assumes the application object is StApp; onResume and onPause register and remove the
		// observer on this manager.
		mRrm = ((StApp) getApplication()).getRemoteResourceManager();
		mResourcesObserver = new RemoteResourceManagerObserver();
		
	

		
	}
	/**
	 * Needs the content view to be set first, since it looks up the search views. Tapping the
	 * search field hides the bar and opens the system search, and cancelling or dismissing that
	 * search shows the bar again; onResume also shows it.
	 */
	public void initSearch(){
		vSearchBar = findViewById(R.id.fenvavik_search_bar);
		
		View vSearch = findViewById(R.id.fenvavik_edittext_search);
	
		if(vSearch != null){
			vSearch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					vSearchBar.setVisibility(View.GONE);
					onSearchRequested();
				}
			});}

		final SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		sm.setOnCancelListener(new SearchManager.OnCancelListener() {
			public void onCancel() {
				if(vSearchBar!=null){
					vSearchBar.setVisibility(View.VISIBLE);
				}
			}
		});
		sm.setOnDismissListener(new SearchManager.OnDismissListener() {
			public void onDismiss() {
				if(vSearchBar!=null){
					vSearchBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Each call builds a new StTask with this activity as its listener, and the task reports back
	 * through onTaskStart and onTaskComplete.
	 */
	public void startThread(){
		mTask = new StTask(this);
		mTask.execute();
		setIsRunningTask(true);
	}
	
	/**
	 * Looks up the grid by id on every call, so the content view must already be set.
	 */
	protected void setNumColumns(int num){
		GridView gv = (GridView)findViewById(R.id.gridView_container);
		gv.setNumColumns(num);
	}
	protected void setRowSpace(int space){
		GridView gv = (GridView)findViewById(R.id.gridView_container);
		gv.setVerticalSpacing(space);
	}
	public Group requestApi() throws Exception{
		return null;
	}
	
	/**
	 * Only an StItemObj with a non-null cls starts an activity, and each entry of its params map
	 * is copied into the intent as a string extra; any other object is ignored.
	 */
	protected void onClickObject(StBaseType obj){
		if(obj instanceof StItemObj){
			StItemObj tag = (StItemObj)obj;
			if(tag.cls!=null){
				Intent intent = new Intent(this, tag.cls);
				Iterator<String> it = tag.params.keySet().iterator();
				while(it.hasNext()){
					String key = it.next();
					String value = tag.params.get(key);
					intent.putExtra(key, value);
				}
				startActivity(intent);
			}
		}
	}
	
	
	/**
	 * Returns null for anything that is not an StItemObj. A new cell is inflated on each call,
	 * with the name and icon filled in from the item.
	 */
	protected View createItem1(StBaseType dataSet){
		View view = null;
		if(dataSet instanceof StItemObj){
			StItemObj obj = (StItemObj)dataSet;
			LayoutInflater mInflater = LayoutInflater.from(StGridActivity.this);
			view = mInflater.inflate(R.layout.fenvavik_grid_item1,null);
			
	
			
			TextView tvName = (TextView)view.findViewById(R.id.textView_name);
			tvName.setText(obj.name);
			ImageView iv = (ImageView)view.findViewById(R.id.imageView_icon);
			CommonUtil.setViewImage(StGridActivity.this, iv, obj.icon, mMaxImageWith);
			
		}
		return view;
	}
	
	/**
	 * Must run after the content view is set and before onTaskComplete, which adds data to
	 * mListAdapter. The adapter gets this activity as both context and create-item listener, so
	 * its cells come from createItemView.
	 */
	protected void ensureUI() {
		mListAdapter = new StListAdapter(this, this);
		
		mGridView = (GridView) findViewById(R.id.gridView_container);
		mGridView.setAdapter(mListAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped item comes from the grid's adapter, so it must be an StBaseType.
				StBaseType obj = (StBaseType) parent.getAdapter().getItem(position);
				onClickObject(obj);
			}
		});

		mLayoutEmpty = (ScrollView) findViewById(R.id.scrollView_empty);
	}


	/**
	 * Adapter callback: the item at the given position is passed to the single-argument overload;
	 * convertView is not passed on.
	 */
	public View createItemView(Adapter adapter, int position, View convertView,
			ViewGroup parent) {
		StBaseType dataSet = (StBaseType) adapter.getItem(position);
		return createItemView(dataSet);
	}
	
	/**
	 * Override point for the cell view; by default it uses createItem1.
	 */
	public View createItemView(StBaseType baseType){
		return createItem1(baseType);
	}
	
	

	private void setIsRunningTask(boolean ret) {
		mIsRunningTask = ret;
	}
		
	public void onTaskStart() {
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * The loading holder is hidden first. A non-empty group is then added to the adapter, while a
	 * null or empty group shows the empty container. Any exception is shown as a toast after that,
	 * even when some data arrived.
	 */
	public void onTaskComplete(StBaseType baseType, Exception ex){
		Group g = (Group)baseType;
		setIsRunningTask(false);
		setProgressBarIndeterminateVisibility(false);
		setDataView();
		if (g != null && g.size() > 0) {  
			mListAdapter.addGroup(g);
		}else{
			setEmptyView(mLayoutEmpty);
		}
		
		if (ex != null) {
			NotificationsUtil.ToastReasonForFailure(this, ex);
		}
	}
	private void setDataView(){
		LinearLayout loading = (LinearLayout)findViewById(R.id.loadableListHolder);
		loading.setVisibility(View.GONE);
		LinearLayout empty = (LinearLayout)findViewById(R.id.empty1);
		if(empty!=null){
			empty.setVisibility(View.GONE);
		}
	}
	private void setEmptyView(View view){
		LinearLayout parent = (LinearLayout)findViewById(R.id.empty1);
		parent.setVisibility(View.VISIBLE);
		
	}
	/**
	 * Shows the loading holder and hides the empty container, the reverse of setDataView.
	 */
	private void setLoadingView(){
		LinearLayout loading = (LinearLayout)findViewById(R.id.loadableListHolder);
		loading.setVisibility(View.VISIBLE);
		LinearLayout empty = (LinearLayout)findViewById(R.id.empty1);
		if(empty!=null){
			empty.setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The observer is added only while resumed and removed again in onPause.
		mRrm.addObserver(mResourcesObserver);
		if(vSearchBar!=null){
			vSearchBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mRrm.deleteObserver(mResourcesObserver);
	}

	private class RemoteResourceManagerObserver implements Observer {
		public void update(Observable observable, Object data) {
			// Observer updates may arrive off the main thread. mHandler is created when the
			// activity is constructed, so posting to it moves the refresh onto the main thread.
			mHandler.post(mUpdatePhoto);
		}
	}
	public void removeObserver(){
		mRrm.deleteObserver(mResourcesObserver);
	}
	private Runnable mUpdatePhoto = new Runnable() {
		public void run() {
			// Redraws the cells so that newly loaded icons are shown.
			mListAdapter.notifyDataSetChanged();
		}
	};
}
