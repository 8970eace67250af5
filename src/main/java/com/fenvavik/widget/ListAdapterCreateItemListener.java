/*
 * Callback that builds the view for one adapter item from its index, recycled view and parent.
 */
package com.fenvavik.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public interface ListAdapterCreateItemListener {
	public View createItemView(Adapter adapter, int index, View view,
			ViewGroup root);
}
