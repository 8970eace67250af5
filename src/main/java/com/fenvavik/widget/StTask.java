/*
 * Calls onTaskStart first, then runs the listener's requestApi on a background thread. It hands
 * the result and any exception back on the UI thread through onTaskComplete.
 */
package com.fenvavik.widget;

import android.os.AsyncTask;

import com.fenvavik.types.StBaseType;

public class StTask extends AsyncTask<Void, Void, StBaseType>
{
	private StTaskListener listener;
	private Exception mException;

	public StTask(StTaskListener listener) 
	{ 
		this.listener = listener;
	}

	@Override
	protected StBaseType doInBackground(Void... arg0) 
	{
		StBaseType r = null;
		try 
		{
			if (listener != null)
				r = listener.requestApi();
		} 
		catch (Exception ex) 
		{
			// After a failure the result stays null and is reported together with the exception.
			this.mException = ex;
		}
		return r;
	}
	
	protected void onPreExecute()
	{
		listener.onTaskStart();
	}
	
	public void onPostExecute(StBaseType result) 
	{
		if (listener != null) 
			listener.onTaskComplete(result, mException);
	}
}
