/*
 * Hooks StTask calls in order: onTaskStart, then requestApi in the background, then
 * onTaskComplete.
 */
package com.fenvavik.widget;

import com.fenvavik.types.StBaseType;

public interface StTaskListener
{
	void onTaskComplete(StBaseType object, Exception ex);
	
	void onTaskStart();
	
	StBaseType requestApi() throws Exception;
}
