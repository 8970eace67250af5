/*
 * Base tab screen. ensureUI installs the default layout unless one was set, clears the title map
 * and calls the initTabHost hook, where subclasses call addTab. addTab stores the title under
 * "tab" plus its id and adds the tab through TabsUtil with the given icon.
 */
package com.fenvavik.widget;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.fenvavik.constant.R;
import com.fenvavik.util.TabsUtil;

import java.util.HashMap;
import java.util.Map;

public class StTabActivity extends TabActivity 
{
    protected TabHost mTabHost;
    protected Map<String, String> mTitleMap = new HashMap<String, String>();
    
    int mLayout = -1;
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
    }
    
    protected void ensureUI()
    {
        // setContentView records any layout a subclass set earlier, so that layout is not
        // replaced.
        if( mLayout < 0)
        	setContentView(R.layout.fenvavik_tabactivity);
        
        mTitleMap.clear();
        initTabHost();
    }
    
    protected void initTabHost()
    {
    	//Need self-define
    }
    
    public void setContentView(int resId)
    {
    	mLayout = resId;
    	super.setContentView(resId);
    }

    public void addTab(String strTitle, int iconId, int id, Intent intent)
    {
    	String strName = "tab" + id;
    	mTitleMap.put(strName, strTitle);
    	mTabHost = getTabHost();
    	TabsUtil.addTab(mTabHost, strTitle, iconId, id, intent);
    }
}
