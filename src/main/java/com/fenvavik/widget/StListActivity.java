/*
 * Drives a paged list screen: it fetches pages of items through a background StTask, shows them in
 * an StListAdapter, and offers pull-to-refresh at the top and load-more at the bottom. startThread
 * runs ensureUI once to build the views, then refresh resets the paging state and starts a task,
 * whose onTaskComplete either replaces the adapter data (first page) or appends to it, and marks
 * paging finished when a page comes back short. Touch and scroll callbacks move the header through
 * a four-state machine held in mRefreshState. Row views are built once per adapter position and
 * cached in mViewMap, which edit mode and image loading reuse. requestApi and
 * createItemView(StBaseType) return null here, leaving the data request and the row layout to a
 * subclass.
 */
package com.fenvavik.widget;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvavik.constant.R;
import com.fenvavik.location.StLocationManager;
import com.fenvavik.types.Group;
import com.fenvavik.types.NullObj;
import com.fenvavik.types.StBaseType;
import com.fenvavik.types.StItemObj;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.util.NotificationsUtil;
import com.fenvavik.util.RemoteResourceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as its own scroll and touch listener, as the adapter's row factory and as the task's
 * listener, so all list behaviour meets in this class.
 */
public class StListActivity extends ListActivity implements OnScrollListener, OnTouchListener, ListAdapterCreateItemListener,StTaskListener{
	public static final String TAG = "StListActivity";
	
	protected static final boolean DEBUG = false;
	
	/**
	 * When true, onResume starts location updates and onPause stops them.
	 */
	boolean mIsLocation = false;
	private ScrollView mLayoutEmpty;
	protected RemoteResourceManager mRrm;//资源管理
	final int MAX_UP=150;
	int mTouchUp_Y=0;
	int mTouchDown_Y=0;
	StTask mTask;
	/**
	 * Set by startRequest and cleared in onTaskComplete; while it is set, reaching the end of the
	 * list starts no further request.
	 */
	private boolean mIsRunningTask;//是否处于处理状态
	/**
	 * True after refresh; onTaskComplete then replaces the adapter data, clears the view cache and
	 * stores the update time, and afterwards sets it false so later pages append.
	 */
	public boolean firstload=true;//第一次加载数据
	protected String m_sorttype=null;
	ListView mListView;    //数据列表
	LinearLayout mLoadLayout;
	/**
	 * Set once a page returns fewer than mPageSize rows; from then on reaching the end shows a
	 * toast instead of requesting.
	 */
	boolean mEndLoad=false;
	/**
	 * A page shorter than this ends paging, and the list must hold at least this many rows, header
	 * and footer included, before load-more can fire.
	 */
	protected int mPageSize=10;
	/**
	 * Offset of the next page: 0 after refresh, and the adapter's row count just before a
	 * load-more request, for example 10 after one full page.
	 */
	protected int startPos=0;
	/**
	 * If the adapter ends up with fewer rows than this, onTaskComplete appends one blank NullObj
	 * filler row.
	 */
	protected int mFirstPageSize=10;
	/**
	 * Passed to CommonUtil.setViewImage for every image loaded into a row.
	 */
	protected int mMaxImageWith=128;
	
	public int getmFirstPageSize() {
		return mFirstPageSize;
	}

	public void setmFirstPageSize(int mFirstPageSize) {
		this.mFirstPageSize = mFirstPageSize;
	}
	protected boolean getFootBlank(){
		return isFootBlank;
	}

	/**
	 * Ids of the image views in each row whose pictures are loaded each time createItemView
	 * returns a row.
	 */
	int[] mLoadableImage={R.id.imageView1};
	/**
	 * Filled by createItemView, cleared on refresh and on each first page, and walked by showEdit
	 * and showFinish.
	 */
	protected Map<Integer,View> mViewMap = new HashMap<Integer, View>();  //key:item编号 value:item对应的布局
	private OnRefreshListener mOnRefreshListener;
	private RelativeLayout mRefreshView;
	private TextView mRefreshViewText;
	private ImageView mRefreshViewImage;
	private ProgressBar mRefreshViewProgress;
	private TextView mRefreshViewLastUpdated;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private LayoutInflater mInflater;
	/**
	 * The header is hidden by a top padding of minus this height, so its bottom edge reaches this
	 * value exactly when it is fully pulled into view.
	 */
	private int mRefreshViewHeight;                      //下拉刷新的Header高度
	private static int REFRESHICON=R.drawable.fenvavik_goicon;//下拉刷新的图标
	private final LayoutParams mProgressBarLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	private final LayoutParams mTipContentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * TAP is the resting state with the header hidden; PULL while it is dragged partly out;
	 * RELEASE once it is fully visible; REFRESHING from release or a tap until onRefreshComplete.
	 */
	private static final int TAP_TO_REFRESH = 1;         //点击刷新状态
	private static final int PULL_TO_REFRESH = 2;        //下拉刷新状态
	private static final int RELEASE_TO_REFRESH = 3;     //释放刷新状态
	private static final int REFRESHING = 4;             //刷新中状态
	private int mLastMotionY;                            //下拉时的Y坐标
	/**
	 * Set when a fling reaches the top so that the rest of the fling keeps snapping back to row 1;
	 * cleared by any touch or by the idle state.
	 */
	private boolean mBounceHack;                         //下拉到顶部时的回弹效果
	private int mCurrentScrollState;                     //滚动状态
	private int mRefreshState;                           //下拉刷新状态
	private AbsListView.OnScrollListener mOnScrollListener;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * Needs a layout that contains emptyTextView.
	 */
	public void setEmptyStr(String str){
		TextView tv = (TextView) this.findViewById(R.id.emptyTextView);
		tv.setText(str);
	}
	
	public void setLoadableImage(int[] loadableImage){
		mLoadableImage=loadableImage;
	}
	
	public void setIsLocation(boolean b){
		mIsLocation = b;
	}
	public boolean getIsLocation(){
		return mIsLocation;
	}
	
	/**
	 * Builds the UI if needed, shows the loading holder and requests the first page.
	 */
	public void startThread(){
		if(!isInit){
			ensureUI();
		}
		this.setLoadingView();
		this.refresh();
	}
	
	View vSearchBar;
	/**
	 * Hides the search bar while the system search dialog is open; cancelling or dismissing the
	 * dialog shows it again, and so does onResume.
	 */
	public void initSearch(){
		vSearchBar = this.findViewById(R.id.fenvavik_search_bar);
		View v=this.findViewById(R.id.fenvavik_edittext_search);
		if(v!=null){
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					vSearchBar.setVisibility(View.GONE);
					onSearchRequested();
				}
			});
		}
		
		SearchManager sm=(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		sm.setOnCancelListener(new SearchManager.OnCancelListener() {
			public void onCancel() {
				if(vSearchBar!=null)vSearchBar.setVisibility(View.VISIBLE);
			}
		});
		sm.setOnDismissListener(new SearchManager.OnDismissListener() {
			public void onDismiss() {
				if(vSearchBar!=null)vSearchBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private boolean isRefreshable=true;
	public void setIsRefreshable(boolean refreshable){
		isRefreshable=refreshable;
	}
	
	/**
	 * Stays -1 unless the content view is set first; ensureUI falls back to the default list
	 * layout only in that case.
	 */
	int mLayout=-1;
	@Override
	public void setContentView(int layoutResID){
		mLayout=layoutResID;
		super.setContentView(layoutResID);
	}

	public Group requestApi() throws Exception{
		return null;
	};

	/**
	 * Only an StItemObj with a non-null cls opens an activity, with each params entry passed as a
	 * string extra; any other item, and the null item of a header row, is ignored.
	 */
	protected void onClickObject(StBaseType baseType) {
		if(baseType instanceof StItemObj) {
			StItemObj item = (StItemObj) baseType;
			if(item.cls != null) {

				Intent intent = new Intent(this, item.cls);
				Iterator<String> keys = item.params.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = item.params.get(key);
					intent.putExtra(key, value);
				}
				startActivity(intent);
			}
		}		
	}
	
	/**
	 * Only makes the empty1 container visible.
	 */
	private void setEmptyView(View view) {
		LinearLayout parent = (LinearLayout) this.findViewById(R.id.empty1);
		parent.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Makes the loading holder visible and hides the empty state; setDataView later sets the
	 * holder INVISIBLE, so it keeps its space.
	 */
	private void setLoadingView() {
		LinearLayout loading = (LinearLayout)this.findViewById(R.id.loadableListHolder);
		loading.setVisibility(View.VISIBLE);
		LinearLayout empty = (LinearLayout) this.findViewById(R.id.empty1);
		if(empty!=null)empty.setVisibility(View.GONE);
	}

	public void removeObserver(){
		mRrm.deleteObserver(mResourcesObserver);
	}
	
	boolean isInit = false;
	/**
	 * Runs its body once. The content view must exist before any findViewById, mListView must be
	 * set before initFoot and initHead use it, and the header is added before ensureUiListView
	 * sets the adapter, since older platform versions reject addHeaderView after setAdapter.
	 */
	protected void ensureUI() {
		if(isInit) {
			return;
		}
		isInit = true;     //只加载一次页面
	    if (mLayout<0)		   this.setContentView(R.layout.fenvavik_list_activity);

	    this.getListView().setDividerHeight(1);
	    // The application object must be an StApp.
	    mRrm = ((StApp)getApplication()).getRemoteResourceManager();  //资源管理器
	    mResourcesObserver = new RemoteResourceManagerObserver();
	    mListView=getListView();
	    mListView.setBackgroundColor(Color.WHITE);
	    if (isRefreshable){
	    	initFoot();
	    	initHead(this);
	    	mListView.setOnScrollListener(this);                  //处理滚动事件
	    	mListView.setOnTouchListener(this);                   //处理触摸事件
	    }

	    // Looked up before ensureUiListView, which sets its layout params.
	    mLayoutEmpty = (ScrollView) this.findViewById(R.id.scrollView_empty);

		mListAdapter = new StListAdapter<StBaseType>(this,this);
		ensureUiListView();
		initSearch();
	}
	
	/**
	 * Builds a footer that holds only a spinner; it is not attached here but added on each
	 * load-more and removed once paging ends.
	 */
	private void initFoot(){
    	mLoadLayout=new LinearLayout(this);
    	mLoadLayout.setMinimumHeight(50);
    	mLoadLayout.setGravity(Gravity.CENTER);
    	mLoadLayout.setOrientation(LinearLayout.HORIZONTAL);
    	ProgressBar mProgressBar=new ProgressBar(this);
    	mProgressBar.setPadding(0, 0, 15, 0);
    	mProgressBar.setBackgroundColor(Color.WHITE);
    	mLoadLayout.addView(mProgressBar,mProgressBarLayoutParams);	
	}

	private void initHead(Context context) {
        // Each arrow animation turns by 180 degrees about the image centre in 250 ms and keeps its
        // end angle, so flip and reverse flip take the arrow back and forth.
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Header布局文件必须存在，否则空指针
        mRefreshView = (RelativeLayout) mInflater.inflate(R.layout.fenvavik_pull_to_refresh_header, mListView, false);

        mRefreshViewText = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_text);
        mRefreshViewImage = (ImageView) mRefreshView.findViewById(R.id.pull_to_refresh_image);
        mRefreshViewProgress = (ProgressBar) mRefreshView.findViewById(R.id.pull_to_refresh_progress);
        mRefreshViewLastUpdated = (TextView) mRefreshView.findViewById(R.id.pull_to_refresh_updated_at);
        mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
        mRefreshViewLastUpdated.setText(getLastUpdateText());
        mRefreshViewImage.setMinimumHeight(50);//设置刷新图片的最小高度
        mRefreshView.setOnClickListener(new OnClickRefreshListener());
        
        //初始状态设为点击刷新状态
        mRefreshState = TAP_TO_REFRESH;
        mListView.addHeaderView(mRefreshView);
        // The header is measured before any layout pass to learn its height; with a height of 60
        // the top padding becomes -60 and the header is fully hidden.
        measureView(mRefreshView);                                //测量Header
        mRefreshViewHeight = mRefreshView.getMeasuredHeight();    //取得mRefreshViewHeight
        mRefreshView.setPadding(0, -1 * mRefreshViewHeight, 0, 0);//设置刷新栏  为默认状态
        mRefreshView.invalidate();
        // Position 0 is the header, so selecting 1 brings the first data row to the top.
        mListView.setSelection(1);

        // Both a completed pull and a tap on the header end in refresh, which reloads from the
        // first page.
        this.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				refresh();
			}
		});
	}
	
	/** 恢复Padding设置空间高度 */
	private void resetHeaderPadding() {
		mRefreshView.setPadding(0, -1 * mRefreshViewHeight, 0, 0);
	}

	/** 设置Header刷新栏为默认显示状态 */
	private void resetHeader() {
		// Acts only when the state is not already TAP, so repeated calls from onScroll change
		// nothing.
		if (mRefreshState != TAP_TO_REFRESH) {
			mRefreshState = TAP_TO_REFRESH;               //点击刷新状态
			resetHeaderPadding();
			mRefreshViewText.setText(R.string.fenvavik_pull_to_refresh_tap_label);  //点击刷新显示
			mRefreshViewImage.setImageResource(REFRESHICON);
			mRefreshViewImage.clearAnimation();           //清除动画
			mRefreshViewImage.setVisibility(View.GONE);   //设置空间不可见
			//隐藏进度条
			mRefreshViewProgress.setVisibility(View.GONE);
		}
	}
	
	/** 计算mRefreshView的width，height具体高宽数值 */
	private void measureView(View child) {
		// The width spec comes from a parent spec of 0 (unspecified), so a FILL_PARENT width
		// measures unbounded; a positive height is taken exactly, otherwise the natural height is
		// measured.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) { p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);	}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		else childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		child.measure(childWidthSpec, childHeightSpec);
	}

	private boolean getIsRunningTask() {
		return mIsRunningTask;
	}
	
	private void setIsRunningTask(boolean ret) {
		mIsRunningTask = ret;
	}
	
	@Override
	public void onResume(){
		super.onResume(); 
		// mRrm is set in ensureUI, so ensureUI or startThread must have run before the activity
		// resumes; the observer added here is removed again in onPause.
		mRrm.addObserver(mResourcesObserver);    //添加远程资源访问观察者
		if(mIsLocation){
			StLocationManager.getInstance().requestLocationUpdates(StApp.IS_GPS);	
		}

		if(vSearchBar!=null)vSearchBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause(){
		super.onPause(); 
		if(mIsLocation){
			StLocationManager.getInstance().removeLocationUpdates();
		}
		mRrm.deleteObserver(mResourcesObserver); //移除远程资源访问观察者
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy(); 
		mViewMap.clear();
	}
	
	/**
	 * The first view stored for a position is kept; later calls for it change nothing.
	 */
	protected void setCacheView(int pos,View view){
		if (!mViewMap.containsKey(pos)){
			mViewMap.put(pos, view);
		}
	}
	
		
	/**
	 * A new StTask is made for every request; it receives this activity, which implements
	 * StTaskListener.
	 */
	private void startRequest(){  //开启任务
		mTask = new StTask(this);
		mTask.execute();
        setIsRunningTask(true);
	}
	
	private void setDataView() {
		LinearLayout loading = (LinearLayout)this.findViewById(R.id.loadableListHolder);
		loading.setVisibility(View.INVISIBLE);				
		LinearLayout empty = (LinearLayout) this.findViewById(R.id.empty1);
		if(empty!=null)empty.setVisibility(View.GONE);
	}

	public void onTaskStart() {
		setProgressBarIndeterminateVisibility(true);
	}
	/**
	 * Called when a non-null result group has type "01"; its return value is not used.
	 */
	public OnExCallBack onExCallBack=null;
	public interface OnExCallBack  {
	    boolean  onExCallBack();
	}
	public StListAdapter mListAdapter;
	/**
	 * The result is cast to Group, so a task result must be a Group or null.
	 */
	public void onTaskComplete(StBaseType baseType, Exception ex) {
		Group g=(Group) baseType;
        //通知任务结束
		setIsRunningTask(false);
		setProgressBarIndeterminateVisibility(false);
		
		if(onExCallBack!=null && g!=null && "01".equals(g.getType())){
			onExCallBack.onExCallBack();
		}
		
		// Captured before the data changes so the scroll position can be restored at the end; a
		// first visible position of 5 gives 6, and a first page always uses 1.
		int oldPos=mListView.getFirstVisiblePosition()+1;
		setDataView();
		// A non-empty first page replaces the data and the view cache, a later one is appended; an
		// empty result clears the data only on a first load, and the empty view shows only when no
		// rows remain.
		if (g != null && g.size()>0){
			if(firstload){
				oldPos=1;
				mViewMap.clear();
				mListAdapter.setGroup(g); 
			}else mListAdapter.addGroup(g); 
		}else {
			if(firstload) mListAdapter.setGroup(new Group());
			if(mListAdapter.getCount()==0)	setEmptyView(mLayoutEmpty);
		}
		
		// With mPageSize 10, a page of 7 rows removes the footer and ends paging, while a full
		// page of 10 lets the next load-more request again.
		if(g==null || g.size()==0 || g.size()<mPageSize){
			mListView.removeFooterView(mLoadLayout);
			mEndLoad=true;
		}
		
		// With 3 rows and mFirstPageSize 10, one NullObj row is appended, and createItemView sizes
		// it to fill the rest of the screen.
		if (isRefreshable && isFootBlank && mListAdapter.getCount()<mFirstPageSize && mListAdapter.getCount()>0){
			Group<NullObj> mg= new Group<NullObj>();
			NullObj mb=new NullObj();
			mg.add(mb);
			mListAdapter.addGroup(mg); 
		}	
		
	    if (ex != null) {
	    	NotificationsUtil.ToastReasonForFailure(this, ex);
		}
	    
		// Stores the time that getLastUpdateText turns into the header's last-refresh label.
		if(firstload){
			Editor editor=PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putLong("LAST_UPDATE_LIST", System.currentTimeMillis());
			editor.commit();
		}
		firstload=false;
		// With the header in use the header is reset and the saved position restored; otherwise
		// the list scrolls to the top.
		if (isRefreshable) {onRefreshComplete(); Log.d(TAG, "Complete:"+oldPos); mListView.setSelection(oldPos);}
		else mListView.setSelection(0);
	}
	
	private void ensureUiListView() {
		ListView listView = getListView();                          //获取listView的控件

		listView.setVisibility(View.VISIBLE);                       //设置listView可见
		listView.setAdapter(mListAdapter);                          //添加数据

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			// The position includes the header, and the parent's adapter accounts for it, so
			// getItem returns the matching row; mPosition and mSelectItemView are stored before
			// onClickObject runs.
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				StBaseType obj = (StBaseType) parent.getAdapter().getItem(position);
				mPosition = position;
				mSelectItemView = view;
				onClickObject(obj);
			}
		});
		
		mLayoutEmpty.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Clears paging and cache state before starting the request, so onTaskComplete treats the
	 * result as a first page.
	 */
	private void refresh(){
		startPos=0;  		firstload=true;
		mEndLoad=false;  mViewMap.clear();
		startRequest();		
	}
	
	/**
	 * While the finger drags and no refresh runs, a visible header is compared with its height:
	 * with a height of 60, a bottom of 70 sets RELEASE and flips the arrow, and a bottom of 40
	 * sets PULL; the reverse flip plays only when leaving RELEASE, not TAP.
	 */
	public void onScroll(AbsListView view, int first, int visibleCount,int totalCount) {
    	Log.i(TAG, "mCurrentScrollState:"+mCurrentScrollState+";"+mRefreshState+";"+first);
        if ((mCurrentScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (mRefreshState != REFRESHING)) {
            if (first == 0) {
                // 刷新的头部可见，设置下拉或松开来刷新状态
                int buttom=mRefreshView.getBottom();
                mRefreshViewImage.setVisibility(View.VISIBLE);
                Log.i(TAG, buttom+";"+mRefreshViewHeight+";"+mRefreshState);
                if (((buttom >= (mRefreshViewHeight))) && (mRefreshState != RELEASE_TO_REFRESH)) {
                    mRefreshViewText.setText(R.string.fenvavik_pull_to_refresh_release_label);
                    mRefreshViewImage.clearAnimation();
                    mRefreshViewImage.startAnimation(mFlipAnimation);
                    mRefreshState = RELEASE_TO_REFRESH;
                    Log.i(TAG, "现在处于下拉状态");
                } else if ((buttom < mRefreshViewHeight) && (mRefreshState != PULL_TO_REFRESH)) {
                    mRefreshViewText.setText(R.string.fenvavik_pull_to_refresh_pull_label);
                    if (mRefreshState != TAP_TO_REFRESH) {
                        mRefreshViewImage.clearAnimation();
                        mRefreshViewImage.startAnimation(mReverseFlipAnimation);
                        Log.i(TAG, "现在处于回弹状态");
                    }
                    mRefreshState = PULL_TO_REFRESH;
                }
            } else {
                mRefreshViewImage.setVisibility(View.GONE);
                resetHeader();         // 恢复Header的刷新栏内容为默认状态
            }
        } else if (mCurrentScrollState == OnScrollListener.SCROLL_STATE_FLING && first == 0 && mRefreshState != REFRESHING) {
            setSelection(1);
            mBounceHack = true;
            Log.i(TAG, "现在处于自由滚动到顶部的状态");
        } else if (mBounceHack && mCurrentScrollState == OnScrollListener.SCROLL_STATE_FLING) {
            setSelection(1);
            Log.i(TAG, "现在处于自由滚动到顶部的状态");
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, first, visibleCount, totalCount);
        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i(TAG, "mCurrentScrollState:"+mCurrentScrollState);
        mCurrentScrollState = scrollState;
        // An idle list ends the fling snap-back.
        if (mCurrentScrollState == OnScrollListener.SCROLL_STATE_IDLE)  mBounceHack = false;
        if (mOnScrollListener != null) {  mOnScrollListener.onScrollStateChanged(view, scrollState);}
	    int lvp=view.getLastVisiblePosition();
	    int vg=view.getCount();
	    Log.i(TAG, lvp+";"+vg+"-----------------------");
		// Loads the next page only when the list is idle, the last visible row is the
		// last adapter row, at least mPageSize rows exist and no request is still running. The
		// count includes header and footer views.
		if(lvp==vg-1 && vg>=mPageSize && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !getIsRunningTask()) {
		   Log.i(TAG, "more loading");
		   // After paging has ended the toast stands in for a request, so a short final page is
		   // never fetched again.
		   if(!mEndLoad){
			   startPos=mListAdapter.getCount();
			   // The footer is removed before it is added so it appears once, and the false
			   // argument makes it unselectable.
			   if (isRefreshable){ mListView.removeFooterView(mLoadLayout); mListView.addFooterView(mLoadLayout,null,false);	}
			   startRequest();
		   }
		   else{
			   Toast toast=Toast.makeText(this,"数据已全部加载完毕" , Toast.LENGTH_SHORT);
			   toast.setGravity(Gravity.CENTER, 0, 0);
			   toast.show();
		   }
		}
	}

	// 处理列表触摸事件，实现下拉刷新
	public boolean onTouch(View view, MotionEvent event) {
		// Every touch cancels the fling snap-back, and the event is finally handed to the list's
		// own onTouchEvent, whose result is returned.
		final int y = (int) event.getY();
        mBounceHack = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
	            // 下拉超过指定高度并且处于释放刷新状态则真正进行刷新方法
            	Log.i(TAG,"mRefreshState;"+mRefreshState+":"+mListView.getFirstVisiblePosition()+";" +
            			mRefreshView.getBottom()+";"+mRefreshViewHeight);
	            // With the header at the top and no refresh running, a fully pulled header in
	            // RELEASE starts a refresh; a fully pulled header whose top is below the list top
	            // in any other state is left as it is; anything else resets the header and hides
	            // it.
	            if (mRefreshView != null && (mListView.getFirstVisiblePosition() == 0) && (mRefreshState != REFRESHING)) {
	                if (mRefreshView.getBottom() >= (mRefreshViewHeight) && mRefreshState == RELEASE_TO_REFRESH) {
	                	Log.i(TAG, "发起请求;"+REFRESHING);
	                    mRefreshState = REFRESHING;
	                    prepareForRefresh();
	                    onRefresh();
	                } 
	                else if (mRefreshView.getBottom() >= mRefreshViewHeight && mRefreshView.getTop() > 0)  ;
	                else {
	                    resetHeader();
	                    setSelection(1);
	                }
	            }
				break;
			case MotionEvent.ACTION_DOWN:
				// Stores the start point that applyHeaderPadding measures the drag from.
				mLastMotionY = y;
				mRefreshViewLastUpdated.setText(getLastUpdateText());
				break;
			case MotionEvent.ACTION_MOVE:
				applyHeaderPadding(event);
				break;
		}
		return mListView.onTouchEvent(event);
	}

	private void applyHeaderPadding(MotionEvent ev) {
		// 根据下拉距离调整Header的顶部Padding
		int pointerCount = ev.getHistorySize();
		for (int p = 0; p < pointerCount; p++) {
			int historicalY = (int) ev.getHistoricalY(p);
			Log.i(TAG, pointerCount+";"+historicalY+";"+mLastMotionY+";"+mRefreshState+";"+mRefreshViewHeight);
			if (mRefreshState == TAP_TO_REFRESH || PULL_TO_REFRESH == mRefreshState) {
                // Top padding is the drag distance minus the header height: with a height of 60, a
                // down at y 100 and a sample at 150, it becomes -10, showing 50 pixels of header.
                mRefreshView.setPadding(mRefreshView.getPaddingLeft(), -1 * mRefreshViewHeight + (historicalY - mLastMotionY), mRefreshView.getPaddingRight(), 0);                              
                Log.i(TAG, (-1 * mRefreshViewHeight + (historicalY - mLastMotionY))+"--------");
			} else if (mRefreshState == RELEASE_TO_REFRESH) {
	                // Same formula in the RELEASE state, but the bottom padding is kept.
	                mRefreshView.setPadding(mRefreshView.getPaddingLeft(), (historicalY - mLastMotionY) - mRefreshViewHeight, mRefreshView.getPaddingRight(),
	                        mRefreshView.getPaddingBottom());
	        }//if...else...
		}//for
	}

	public View getCacheView(int position) {
		if(mViewMap.containsKey(position)){
			return mViewMap.get(position);
		}
		return null;
	}

	/**
	 * A padding of 10 above and below shows the whole header with its spinner; the REFRESHING
	 * state blocks pull handling in onScroll and onTouch until onRefreshComplete resets it.
	 */
	public void prepareForRefresh() {
		// 设置刷新中的Padding
		mRefreshView.setPadding(0, 10, 0, 10);
		mRefreshViewImage.setVisibility(View.GONE);
		// 清除刷新图片
		mRefreshViewImage.setImageDrawable(null);
		mRefreshViewProgress.setVisibility(View.VISIBLE);
		// 设置刷新提示文字为正在刷新
		mRefreshViewText.setText(R.string.fenvavik_pull_to_refresh_refreshing_label);
		mRefreshState = REFRESHING;
	}

	/** 通知监听器执行刷新 */
	private void onRefresh() {
		Log.d(TAG, "执行刷新");
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public interface OnRefreshListener
	{
		public void onRefresh();
	}

	/**
	 * A null value hides the label.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
            mRefreshViewLastUpdated.setText(lastUpdated);
        } else {
            mRefreshViewLastUpdated.setVisibility(View.GONE);
        }
	}

	/**
	 * Called from onTaskComplete when the header is in use; it hides the header and redraws the
	 * rows if part of the header still shows.
	 */
	public void onRefreshComplete() {
		Log.d(TAG, "onRefreshComplete");
		resetHeader();
		// Header仍可见时重绘列表
		if (mRefreshView.getBottom() > 0) {
			mListView.invalidateViews();
		}
	}

	/**刷新按钮监听器 */
	private class OnClickRefreshListener implements View.OnClickListener
	{
		public void onClick(View v) {
			// A tap while a refresh is running is ignored.
			if (mRefreshState != REFRESHING) {
				prepareForRefresh();
				onRefresh();
			}
		}
	}


	/** 以下方法为StList添加 **/
	boolean isFootBlank = true;  //默认显示空白列表项目


	
	/**
	 * Read only when a row is built; rows already built are switched by showEdit and showFinish.
	 */
	protected  boolean mIsEdit = false; //是否是编辑 true:可以编辑 false:不可以编辑
	/**
	 * When true, every non-filler row is wrapped in the delete controller layout.
	 */
	protected boolean mIsCanEdit = false;
	
	private RemoteResourceManagerObserver mResourcesObserver;
	/**
	 * Created with the activity, so posted work runs on the thread that created it.
	 */
	private Handler mHandler = new Handler();
	
	//点击列表选中的项目
	public int mPosition;
	public View mSelectItemView;
	
	/** 远程资源更新观察者 */
	private class RemoteResourceManagerObserver implements Observer {
		public void update(Observable observable, Object data) {
			// The adapter is notified through mHandler instead of from inside update.
			mHandler.post(mUpdatePhoto);
		}
	}

    /** 资源更新后刷新列表 */
	private Runnable mUpdatePhoto = new Runnable() {
		public void run() {
			mListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Ignores convertView and returns the cached view for the position if there is one. Otherwise
	 * a NullObj becomes a filler row sized by countNullHeight, and any other item comes from
	 * createItemView(StBaseType), wrapped in the delete controller when mIsCanEdit is set.
	 */
	public View createItemView(Adapter adapter,  int position,View convertView, android.view.ViewGroup parent){
		StBaseType baseType = (StBaseType) adapter.getItem(position);
		View view = getCacheView(position);
		if (view==null){
			if (baseType instanceof NullObj) {
				LayoutInflater inflater = LayoutInflater.from(this);
				view = inflater.inflate(R.layout.fenvavik_null_list_item, null);			
				int height=countNullHeight();
				 try {
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,height);
					view.findViewById(R.id.imageView1).setLayoutParams(param);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			else {		
				view = createItemView(baseType);
                if (mIsCanEdit) {// 是否有编辑属性
                    LayoutInflater controllerInflater = LayoutInflater   .from(this);
                    View deControllerView = controllerInflater.inflate(R.layout.fenvavik_del_controller_view, null);
                    // 将获取到的itemview放在del_controller_view的container层内
                    ViewGroup itemContrainer = (ViewGroup) deControllerView.findViewById(R.id.item_container);
                    itemContrainer.addView(view);
        				if (mIsEdit) {// 是否是编辑状态
                            deControllerView.findViewById(R.id.del_container).setVisibility(View.VISIBLE);
                            View btDel = deControllerView.findViewById(R.id.button_del);
                            // 把数据对象放入按钮Tag中
                            btDel.setTag(baseType);
                            btDel.setOnClickListener(new View.OnClickListener() {// 监听器
	                                public void onClick(View v) {
	                                    onClickDelete((StBaseType) v.getTag());
                                }
                            });
        				}
        				view = deControllerView;
                }//if (mIsCanEdit)
			}//if(baseType instanceof NullObj+else
			// An unset row height becomes 200 so countNullHeight has a value to work with.
			if (this.mItemHeight==0) mItemHeight=200;
			if (view!=null) setCacheView(position, view);
		}//if (view==null)
		
		      int i;
			  // Runs for cached rows too, so images can arrive after the row was first built.
			  for (i=0;i<mLoadableImage.length;i++){  //图片动态加载
				int imageId= this.mLoadableImage[i];
				ImageView imgPic = (ImageView)view.findViewById(imageId);
				if(imgPic!=null){
					Integer status=(Integer)imgPic.getTag(R.id.fenvavik_tag_status);
					String path=(String) imgPic.getTag(R.id.fenvavik_tag_path);
					// A status tag of 1 skips loading; a missing tag or any other value loads the
					// path stored on the view.
					if (status==null || status.intValue()!=1){
						CommonUtil.setViewImage(this, imgPic, path, mMaxImageWith);
					}
				}
			}
			return view;
	}
	
	/**
	 * Returns null here; the result becomes the content of every non-filler row.
	 */
	public View createItemView(StBaseType baseType){
		return null;
	};

	/** 改变列表显示成编辑状态 **/
	public void showEdit() {
		// Changes only cached rows that have a delete area; each delete button is tagged with the
		// item at that position, and the click hands it to onClickDelete.
		Iterator<Integer> keys = mViewMap.keySet().iterator(); //遍历
		while (keys.hasNext()) {
			int pos = keys.next();
			View view = mViewMap.get(pos);
			View container = view.findViewById(R.id.del_container);
			if(container==null) continue;
			// 显示删除区域
			container.setVisibility(View.VISIBLE);
			StBaseType obj = (StBaseType) mListAdapter.getItem(pos);
			View btDel = view.findViewById(R.id.button_del);
			btDel.setTag(obj);
			btDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onClickDelete((StBaseType) v.getTag());
				}
			});
		}
	}

	/** 改变列表显示成非编辑状态 **/
	public void showFinish() {
		// Hides the delete area of every cached row that has one.
		Iterator<Integer> keys = mViewMap.keySet().iterator();
		while (keys.hasNext()) {
			int pos = keys.next();
			View view = mViewMap.get(pos);
			View container = view.findViewById(R.id.del_container);
			if(container==null) continue;
			// 隐藏删除区域
			
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty here; the delete buttons call it with the row's item.
	 */
	protected void onClickDelete(StBaseType baseType) {
	}
	
	private static final int RATIO = 1;
	/**
	 * 0 means unknown; createItemView sets it to 200 when it is still 0.
	 */
	private int mItemHeight=0;
	private int mNullHeight=100;
	/**
	 * The interval runs from the time stored when the last refresh completed. With no stored time
	 * only the prefix is returned.
	 */
	private String getLastUpdateText(){
		// Each unit is rounded up by one: 90 seconds gives 2 minutes ago and 90 minutes gives 2
		// hours ago, while anything under 60 seconds reads as just now.
		String str="上次刷新:";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		long last=prefs.getLong("LAST_UPDATE_LIST", 0);
		long now=System.currentTimeMillis();
		if (last>0){
				long interval=now-last;
				if (interval<60000){
					str+="刚刚";
				}
				else if (interval<3600000){
					str+=(interval/60000+1)+"分钟前";
				}
				else if (interval<86400000){
					str+=(interval/3600000+1)+"小时前";
				}
				else {
					str+=(interval/86400000+1)+"天前";
				}
		}
		return str;
	}
	
	
	/**
	 * Screen height minus mItemHeight times the adapter count, which already includes the filler
	 * row: a screen 1280 pixels high with 4 rows of 200 leaves 480, and a negative result becomes
	 * 1.
	 */
	private int countNullHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int allHeight = dm.heightPixels;
		mNullHeight=allHeight-mItemHeight*mListAdapter.getCount();
		return mNullHeight>=0?mNullHeight:1;
	}

	public int getmItemHeight() {
		return mItemHeight;
	}

	public void setmItemHeight(int mItemHeight) {
		this.mItemHeight = mItemHeight;
	}
	

}
