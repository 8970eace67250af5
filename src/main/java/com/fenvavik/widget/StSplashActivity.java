/*
 * Base splash screen that runs subclass work from runSplash on a background thread and reports to
 * the UI thread through mHandler. Message 0 shows its text as a long toast and finishes the
 * activity. Message 99999 moves the progress bar, hiding it at 100 and showing it at 0.
 * startThread calls ensureUI first, so the bar exists before the worker posts progress 0 and then
 * 100.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvavik.constant.R;

public class StSplashActivity extends Activity 
{
    protected Handler mHandler;
    
    int mLayout = -1;
    private ProgressBar pBar;
    boolean isInit = false;
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);   
        
        // This Handler is created in onCreate on the UI thread, so startThread, showProgress and
        // showMsg work only after onCreate has run.
        mHandler = new Handler()
        {
	    	public void handleMessage(Message msg)
	    	{
	    		if( msg.what == 0)
	    		{
	    			String str = (String)msg.obj;
	    			Toast.makeText(StSplashActivity.this, str, Toast.LENGTH_LONG).show();
	    			finish();
	    			return;
	    		}
	    		
	    		if( msg.what == 99999)
	    		{
	    			// obj arrives from showProgress as a boxed Integer.
	    			int p = Integer.parseInt(msg.obj.toString());
		    		pBar.setProgress(p);
		    		if( p == 100)
		    			pBar.setVisibility(ProgressBar.GONE);
		    		else if( p == 0)
		    			pBar.setVisibility(ProgressBar.VISIBLE);
	    		}
	    	}
	    };
    }
    
    protected void ensureUI()
    {
    	if( isInit)
    		return;
    	
    	isInit = true;
    	// A layout set earlier is kept, but it must contain progressBar1 for progress messages to
    	// work.
    	if( mLayout < 0)
    		setContentView(R.layout.fenvavik_splash_activity);
    	
    	pBar=(ProgressBar)findViewById(R.id.progressBar1);
    }
    
    public void setContentView(int resId)
    {
    	mLayout = resId;
    	super.setContentView(resId);
    }
    
    private Thread mSplashThread;
    protected void startThread()
    {
    	ensureUI();
    	// Runs the splash work off the UI thread
    	mSplashThread = new Thread() 
    	{
	        @Override
	        public void run() 
	        {
	        	try 
	            {
	        		showProgress(0);
	                runSplash();
	                showProgress(100);
	            } 
	            catch (Exception e) 
	            {
	            	// A failure takes the message-0 path, so the error text is shown and the
	            	// activity finishes; success leaves the activity open.
	            	Message msg = mHandler.obtainMessage();
    				msg.what=0;
    				msg.obj=e.getMessage();
    				mHandler.sendMessage(msg);
	            }
	        }
    	};
    	
    	mSplashThread.start();
    }
    
    protected void setLayout(int l)
    {
    	// Sets the layout at once (setContentView records it in mLayout), so ensureUI finds
    	// its progressBar1.
    	setContentView(l);
    }
    
    protected void runSplash() throws Exception
    {
    }
    
    public void showProgress(int p)
    {
    	Message msg = mHandler.obtainMessage();
		msg.what=99999;
		msg.obj=p;
		mHandler.sendMessage(msg);
    }
    
    /**
     * This uses message 0, so showing the text also finishes the activity.
     */
    public void showMsg(String m)
    {
		Message msg = mHandler.obtainMessage();
		msg.what=0;
		msg.obj=m;
		mHandler.sendMessage(msg);
    }
}
