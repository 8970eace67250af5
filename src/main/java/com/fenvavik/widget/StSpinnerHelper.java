/*
 * Drives an Android Spinner over a tree of StItemObj entries, either as one flat list (level 1) or
 * as a two-step drill-down (level 2). getData turns the optional root entry, the top-level items
 * and, once an item is expanded, that item's children into title rows. init rebuilds the adapter
 * from those rows and rearms the guard that drops the next selection callback. The callback maps a
 * row back to an item, may expand or collapse the list, and then tells the listener.
 */
package com.fenvavik.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.fenvavik.types.Group;
import com.fenvavik.types.StItemObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StSpinnerHelper
{
    Spinner mSpinner;
    /**
     * Optional entry shown unindented at row 0; when it is null, row 0 is the first item of mData.
     */
    StItemObj mRootItemObj;
    StItemObj mSelectItemObj;
    /**
     * In level 2, the top-level item whose children are listed; null means the spinner shows the
     * plain top-level list.
     */
    StItemObj mSelectItemObj_2;

    /**
     * 1 gives one flat list; 2 lets picking a top-level item replace the list with that item and
     * its children.
     */
    int mLevel = 1;
    public View mSelectView;
    StSpinnerListener mListener;
    Context mContext;
    SimpleAdapter mAdapter;
    boolean mFirst = true;   
    Group<StItemObj> mData;
    public static String PARAM_VALUE = "param";
    
    public StSpinnerHelper(){}
    
    public StSpinnerHelper(Context ctx, Spinner sp, StItemObj root, Group<StItemObj> data, int level, StSpinnerListener listener)
    {
    	mSpinner = sp;
    	mData = data;
    	mLevel = level;
    	mListener = listener;
    	mContext = ctx;
    	mRootItemObj = root;
    	init();
    }
    
    public void setVisible(int v)
    {
    	mSpinner.setVisibility(v);
    }
    
    void init()
    {
    	// Set before the rebuild so that the selection callback that follows the new adapter is
    	// skipped; every rebuild below relies on this.
    	mFirst = true;
    	
    	mAdapter = new SimpleAdapter(mContext, getData(),
                android.R.layout.simple_spinner_item, new String[] { "title" }, new int[] { android.R.id.text1});
        mAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        mSpinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() 
            {
               public void onItemSelected(AdapterView<?> parent_view, View selected_item_view, int position, long id) 
               {
            	   mSelectView = selected_item_view;
            	   // The first selection event comes from setting the adapter, not from the user
            	   if( mFirst)
            	   {
            		   mFirst = false;
            		   return;
            	   }
            	   
            	   if( mLevel == 1)
            	   {
	            	   // Example with a root: row 3 maps to mData.get(2); without a root, row 3
	            	   // maps to mData.get(3).
	            	   if( mRootItemObj == null)
	            		   mSelectItemObj = mData.get(position);
	            	   else
	            	   {
	            		   if( position == 0)
	            			   mSelectItemObj = mRootItemObj;
	            		   else
	            			   mSelectItemObj = mData.get(position-1);
	            	   }
            	   }
            	   else if( mLevel == 2)
            	   {
            		   Map<String, Object> item = (Map<String, Object>)mAdapter.getItem(position);
            		   
            		   String param = item.get("param") + "";
            		   String content = item.get("title") + "";
            		   
                       // Rows are counted with the root at 0, and row 0 collapses back to the
                       // plain top-level list.
                       if(position==0) {
                       	mSelectItemObj = mRootItemObj;
                       	mSelectItemObj_2 = null;
                       	init();
                       }else if(mSelectItemObj_2==null) {
                       	mSelectItemObj = mData.get(position-1);
                       	mSelectItemObj_2 = mSelectItemObj;
                       	init();
                       	mSpinner.setSelection(1,true);
                       }else if(position==1) {
                       	mSelectItemObj = mSelectItemObj_2;
                       	init();
                       	mSpinner.setSelection(1,true);
                       }else{
                       		// Rows from 2 on are children, so row 4 maps to childGroup.get(2).
                       		if( mSelectItemObj_2.childGroup != null)
                       			mSelectItemObj = mSelectItemObj_2.childGroup.get(position-2);

                       }
            	   }
            	   
            	   // Reached after every callback that was not skipped, including ones that only
            	   // rebuilt the list.
            	   if( mListener != null)
            		   mListener.onSpinnerSelected(StSpinnerHelper.this);
               }

               public void onNothingSelected(AdapterView<?> adapter) 
               {
                   // do nothing
               }
            });
    }
    
    public StItemObj getSelectedItem()
    {
    	return mSelectItemObj;
    }

    /**
     * Changes only the stored item; the row the spinner shows stays as it is.
     */
    public void setSelectedItem(StItemObj item)
    {
    	mSelectItemObj = item;
    }

    /**
     * Scans only the top-level items and takes the first whose params map holds param as a value;
     * with no match nothing changes. Storing the item in mSelectItemObj_2 before init makes a
     * level 2 spinner rebuild as that item plus its children, with the item at row 1.
     */
    public void setSelected(String param)
    {
    	for( int i =0; i < mData.size(); i++)
    	{
    		StItemObj si = mData.get(i);
    		if( !si.params.containsValue(param))
    			continue;
    		
    		mSelectItemObj = si;
    		mSelectItemObj_2 = si;
    		init();
    		if( mLevel == 1)
    		{
    			if( mRootItemObj == null)
    				mSpinner.setSelection(i,true);
    			else
    				mSpinner.setSelection(i+1,true);
    		}
    		else
    			mSpinner.setSelection(1,true);
    		break;
    	}
    }

    /**
     * Works like setSelected but matches on name; name must not be null, since equals is called on
     * it.
     */
    public void setSelectedByName(String name)
    {
    	for( int i =0; i < mData.size(); i++)
    	{
    		StItemObj si = mData.get(i);
    		if( !name.equals(si.name))
    			continue;
    		
    		mSelectItemObj = si;
    		mSelectItemObj_2 = si;
    		init();
    		if( mLevel == 1)
    		{
    			if( mRootItemObj == null)
    				mSpinner.setSelection(i,true);
    			else
    				mSpinner.setSelection(i+1,true);
    		}
    		else
    			mSpinner.setSelection(1,true);
    		break;
    	}
    }
    
    /**
     * Works like setSelected but matches on id; id must not be null.
     */
    public void setSelectedByID(String id)
    {
    	for( int i =0; i < mData.size(); i++)
    	{
    		StItemObj si = mData.get(i);
    		if( !id.equals(si.id))
    			continue;
    		
    		mSelectItemObj = si;
    		mSelectItemObj_2 = si;
    		init();
    		if( mLevel == 1)
    		{
    			if( mRootItemObj == null)
    				mSpinner.setSelection(i,true);
    			else
    				mSpinner.setSelection(i+1,true);
    		}
    		else
    			mSpinner.setSelection(1,true);
    		
    		break;
    	}
    }
    
    /**
     * Only the title key is bound to the row text, and indentation marks depth. Example: with root
     * R and expanded item A holding x and y, the titles are R, A with two spaces, then x and y
     * with four spaces.
     */
    List<Map<String, Object>> getData() 
    {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        StItemObj o;
        
        if( mRootItemObj != null)
        {
        	o = mRootItemObj;
	        map = new HashMap<String, Object>();
		    map.put("title", o.name);
		    map.put("id", o.id);
		    data.add(map);
        }
        
        if( mLevel == 1 || mSelectItemObj_2 == null)
        {
		    for( int i = 0; i < mData.size(); i++)
		    {
		    	map = new HashMap<String, Object>();
		    	o = mData.get(i);
		    	map.put("title", "  " + o.name);
		    	map.put("id", o.id);
		    	data.add(map);	    	
		    }
        }
        else
        {
        	o = mSelectItemObj_2;
        	map = new HashMap<String, Object>();
	    	map.put("title", "  " + o.name);
	    	map.put("id", o.id);
	    	map.put("level", 1);
	    	data.add(map);	    	

        	// An expanded item with no children yields only the root and the item.
        	if( mSelectItemObj_2.childGroup == null)
        		return data;
	    	
	    	//add child
		    for( int i = 0; i < mSelectItemObj_2.childGroup.size(); i++)
		    {
		    	o = mSelectItemObj_2.childGroup.get(i);
		    	map = new HashMap<String, Object>();
		    	map.put("title", "    " + o.name);
		    	map.put("id", o.id);
		    	data.add(map);	    	
		    }
			
        }
        
        return data;
    }
}
