package com.fenvavik.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenvavik.constant.R;
import com.fenvavik.types.StBaseType;
import com.fenvavik.util.NotificationsUtil;

/**
 * Runs one StTask with a progress indicator. Subclasses override requestApi to fetch data and
 * onResult to use it.
 */
public class StLoadableActivity extends Activity implements StTaskListener {
	StTask mTask = null;;
	private boolean mIsRunningTask;
	ProgressDialog mProgressDialog;
	
	String mLoadingString;

	public String getLoadingString() {
		return mLoadingString;
	}

	public void setLoadingString(String mLoadingString) {
		this.mLoadingString = mLoadingString;
	}

	/**
     * Called when the activity is starting.  This is where most initialization
     * should go: calling {@link #setContentView(int)} to inflate the
     * activity's UI, using {@link #findViewById} to programmatically interact
     * with widgets in the UI, calling
     * {@link #managedQuery(android.net.Uri , String[], String, String[], String)} to retrieve
     * cursors for the data being displayed, etc.
     * <p>
     * You can call {@link #finish} from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle ({@link #onStart}, {@link #onResume},
     * {@link #onPause}, etc) executing.
     * <p>
     * <em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     *
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the default dialog text here, so setLoadingString only takes effect when called
		// after onCreate.
		mLoadingString = getString(R.string.fenvavik_loading);
	}

	protected void startThread(){
		mTask = new StTask(this);
		mTask.execute();
		setIsRunningTask(true);
	}
	
	public StBaseType requestApi() throws Exception{
		return null;
	}
	
	public void onTaskStart() {
		setProgressBarIndeterminateVisibility(true);
		// An in-layout indicator takes priority. The dialog is used only when the layout has no
		// fullscreen_loading_indicator.
		View loading_view = findViewById(R.id.fullscreen_loading_indicator);
		if(loading_view!=null){
			loading_view.setVisibility(View.VISIBLE);
		}else{
			 mProgressDialog = ProgressDialog.show(getDlgParent(), "", 
                     mLoadingString);
		}
	}
	/**
	 * Override to show the dialog on a different context.
	 */
	public Context getDlgParent(){
		return this;
	}
	private void setIsRunningTask(boolean ret) {
		mIsRunningTask = ret;
	}
	
	public boolean getIsRunningTask() {
		return mIsRunningTask;
	}
		
	public void onTaskComplete(StBaseType obj, Exception ex){
		setIsRunningTask(false);
		setProgressBarIndeterminateVisibility(false);
		if (ex != null) {
			NotificationsUtil.ToastReasonForFailure(this, ex);
		} 
		// The same lookup as in onTaskStart decides what to hide. The layout must not gain or lose
		// the indicator in between, or mProgressDialog may be null here.
		View loading_view = findViewById(R.id.fullscreen_loading_indicator);
		if(loading_view!=null){
			loading_view.setVisibility(View.GONE);
		}else{
			 mProgressDialog.dismiss();
		}
		// Called on failure too, after the toast, and obj may then be null.
		onResult(obj);
	}

	protected void onResult(StBaseType baseType){}
}
