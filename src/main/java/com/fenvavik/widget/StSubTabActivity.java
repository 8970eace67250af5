/*
 * Base tab screen whose subclasses fill in tabs from initTabHost. ensureUI installs the default
 * layout when none was set, fetches the TabHost, clears the title map and calls that hook. addTab
 * records each title under "tab" plus its id, adds a sub tab through TabsUtil with the fixed app
 * icon, and keeps the returned tab view.
 */
package com.fenvavik.widget;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.fenvavik.constant.R;
import com.fenvavik.util.TabsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StSubTabActivity extends TabActivity 
{
	protected TabHost mTabHost;
    protected Map<String, String> mTitleMap = new HashMap<String, String>();
    int mLayout = -1;
    
    List<View> mTabView = new ArrayList<View>();
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
    }
    
    public void setContentView(int resId)
    {
    	mLayout = resId;
    	super.setContentView(resId);
    }
    
    protected void ensureUI()
    {
        if( mLayout < 0)
        	setContentView(R.layout.fenvavik_subtabactivity);
        mTabHost = getTabHost();
        mTitleMap.clear();
        initTabHost();
    }
    
    protected void initTabHost()
    {
    	//Need self-define
    }

    public View addTab(String strTitle, int id, Intent intent)
    {
    	// Example: id 3 gives the key tab3, and a repeated id replaces the earlier title.
    	String strName = "tab" + id;
    	mTitleMap.put(strName, strTitle);
    	mTabHost = getTabHost();
    	View v = TabsUtil.addSubTab(mTabHost, strTitle, R.drawable.icon, id, intent);
    	mTabView.add(v);
		return v;
    }
}
