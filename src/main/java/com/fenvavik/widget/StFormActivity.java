/*
 * Base for form screens that submit through an StTask and report the outcome as a toast.
 * startThread runs checkForm, then either starts an StTask with this activity as its listener or,
 * when loading is off, calls onResult(null) at once. onTaskStart shows a progress dialog, and
 * onTaskComplete clears the running flag, dismisses the dialog and passes the result to onResult.
 * Subclasses supply requestApi and may override checkForm and onResult.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenvavik.constant.R;
import com.fenvavik.types.ResultObj;
import com.fenvavik.types.StBaseType;
import com.fenvavik.util.NotificationsUtil;

public class StFormActivity extends Activity implements StTaskListener {
	StTask mTask;
	private boolean mIsRunningTask;
	protected ProgressDialog mProgressDialog;
	boolean mLoadable = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	/**
	 * Wires the submit button only when the current layout contains button_submit.
	 */
	protected void ensureUI(){ 
		View v=findViewById(R.id.button_submit);
		if(v!=null){
			v.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					startThread();
				}});
			}
	}
	/**
	 * @param loadable the mLoadable to set
	 */
	protected void setLoadable(boolean loadable) {
		this.mLoadable = loadable;
	}
	protected boolean checkForm(){
		return true;
	}
	protected void startThread(){
		if(checkForm()){
			if(mLoadable){
			mTask = new StTask(this);
	        mTask.execute();
			setIsRunningTask(true);
			}else{
				onResult(null);
			}
		}
	}
	protected void onResult(StBaseType baseType){
		// A result that is not a ResultObj throws ClassCastException; a resultid of "0" shows the
		// success text, and any other value shows the server's msg.
		final  ResultObj obj=(ResultObj)baseType;
		if(obj==null){
			Toast.makeText(this, R.string.fenvavik_failed, Toast.LENGTH_SHORT).show();
		}else{
			if("0".equals(obj.resultid)){
				Toast.makeText(this, R.string.fenvavik_success, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, obj.msg, Toast.LENGTH_SHORT).show();
			}

		}
	}
	public StBaseType requestApi() throws Exception{
		return null;
	}
	
	public void onTaskStart() {
		setProgressBarIndeterminateVisibility(true);
		mProgressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.fenvavik_loading), getResources()
						.getString(R.string.fenvavik_loading));
	}
	/**
	 * @param ret the mIsRunningTask to set
	 */
	protected void setIsRunningTask(boolean ret) {
		this.mIsRunningTask = ret;
	}

	public void onTaskComplete(StBaseType baseType, Exception ex) {
		setIsRunningTask(false);
		setProgressBarIndeterminateVisibility(false);
		// After the failure toast, onResult still runs with whatever baseType was passed.
		if (ex != null) {
			NotificationsUtil.ToastReasonForFailure(this, ex);
		}
		// The dialog exists only if onTaskStart ran first.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		onResult(baseType);
	} 
	
}
