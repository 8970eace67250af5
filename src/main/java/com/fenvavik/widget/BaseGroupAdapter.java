/*
 * Feeds a list view from a Group held in one field. setGroup replaces the group and addGroup
 * appends to it; both tell the view to redraw. Rows are identified by their position.
 */
package com.fenvavik.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fenvavik.types.Group;

/**
 * BaseAdapter over a Group. Subclasses build the row views.
 */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {
    protected Group<T> group = null;

    public BaseGroupAdapter(Context context) {
    }

    @Override
    public int getCount() {
        // With no group set, the list is empty.
        return (group == null) ? 0 : group.size();
    }

    @Override
    public Object getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGroup(Group<T> g) {
        group = g;
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of g, starting a new group when none was set.
     */
    public void addGroup(Group<T> g) {
        if (group == null) {
            group = new Group<T>();
        }
        // Appends into the current group object itself, so a Group passed earlier to setGroup is
        // changed too.
        group.addAll(g);
        notifyDataSetChanged();
    }
}
