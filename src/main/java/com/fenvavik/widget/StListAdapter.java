/*
 * Group adapter whose item views are built entirely by a ListAdapterCreateItemListener. The
 * listener receives this adapter, so it can look up the item at the requested position. Without a
 * listener, getView returns null.
 */
package com.fenvavik.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvavik.types.StBaseType;

public class StListAdapter<T extends StBaseType> extends BaseGroupAdapter<T> {

	ListAdapterCreateItemListener mCreateItemListener = null;
	public StListAdapter(Context context) {
		super(context);
	}
	public StListAdapter(Context context, ListAdapterCreateItemListener l) {
		super(context);
		mCreateItemListener = l;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) { 
		if(mCreateItemListener != null){
			return mCreateItemListener.createItemView(this, position, convertView, parent);
		}
		return null;
	}


}
