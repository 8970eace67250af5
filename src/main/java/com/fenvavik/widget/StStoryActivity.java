/*
 * Full-screen image slideshow that takes its image list from the static list set through
 * setImageList, or from the intent extra when one is present. onCreate builds one small marker per
 * image. setLargeImage shows an image, turns its marker blue and the others white, and shows the
 * end button only on the last image. Horizontal flings step forward or back one image, and the end
 * button returns RESULT_OK and closes the screen.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.fenvavik.constant.R;
import com.fenvavik.util.RemoteResourceManager;

import java.util.ArrayList;
import java.util.List;

public class StStoryActivity extends Activity implements ViewSwitcher.ViewFactory
{
	public static int REQUEST_CODE = 1;
	public static final String Extra_IMAGE_LIST = "image_list";
	
	RemoteResourceManager mRrm;
	GestureDetector mGestureDetector;
	ImageSwitcher mSwitcher;
	/**
	 * Static, so a list set before launch carries into the next onCreate unless the intent extra
	 * replaces it.
	 */
	static List<String> mImageList = new ArrayList<String>();
	List<View> mprocessList = new ArrayList<View>();
	/**
	 * Index of the image now shown; each fling steps from it.
	 */
	int mCurrentPos = 0;
	
	public static void setImageList(List<String> l)
	{
		mImageList = l;
	}

    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        setContentView(R.layout.fenvavik_story_activity);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(Extra_IMAGE_LIST))
        	mImageList = getIntent().getStringArrayListExtra(Extra_IMAGE_LIST);
        
        mRrm = ((StApp)getApplication()).getRemoteResourceManager();
        mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
        mSwitcher.setFactory(this);
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.fenvavik_in_from_right));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.fenvavik_out_to_left));
    	mSwitcher.setOnTouchListener(new View.OnTouchListener() 
    	{
            public boolean onTouch(View v, MotionEvent event) 
            {
            	// mGestureDetector is assigned further down, which works because touches only
            	// arrive after onCreate returns.
            	return mGestureDetector.onTouchEvent(event);
            }
        });
    	
        mGestureDetector = new GestureDetector(this, gl);
        ViewGroup viewGroup = (ViewGroup)findViewById(R.id.linearLayout_process);
        viewGroup.removeAllViews();
        // One progress marker per image
        for(int i=0; i < mImageList.size(); i++)
        {
        	LinearLayout l = new LinearLayout(this);
        	// Sizes are in pixels: each marker is 20 by 8, with a margin of 5 on every side.
        	LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(20,8);
        	p.setMargins(5,5,5,5);
        	l.setLayoutParams(p);
        	l.setBackgroundColor(Color.WHITE);
        	viewGroup.addView(l);
        	
        	mprocessList.add(l);
        }
        
        ImageButton bt = (ImageButton)findViewById(R.id.button_end);
        bt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) 
			{
				StStoryActivity.this.setResult(RESULT_OK);
				StStoryActivity.this.finish();
			}
        });
        
        // With an empty list there are no markers, and setLargeImage returns at once.
        setLargeImage(0);
    }
    
    private void setLargeImage(int pos)
    {
    	if( mprocessList == null || mprocessList.size() == 0)
    		return;
    	
    	for(int i=0; i < mprocessList.size(); i++)
    	{
    		View v = mprocessList.get(i);
    		v.setBackgroundColor(Color.WHITE);
    	}
    	
    	View v = mprocessList.get(pos);
    	v.setBackgroundColor(Color.BLUE);
		String photoURL = mImageList.get(pos);
		Log.i("A",String.valueOf(pos));
		mCurrentPos = pos;
		// Names ending in ".d" refer to bundled drawables
		if( photoURL.endsWith(".d"))
		{
			// Names without the suffix leave the switcher's image unchanged; only the markers and
			// the button update.
			try
			{
				// replace drops every ".d" in the string, so "a.db.d" becomes "ab".
				photoURL = photoURL.replace(".d","");	
				int rId = ((StApp)getApplication()).getDrawable(photoURL);
				mSwitcher.setImageResource(rId);
			}
			catch(Exception ex)
			{
				// A failed lookup returns before the end button is updated.
				return;
			}
		}
		
		View vButton = findViewById(R.id.button_end);
		
		vButton.setVisibility(View.INVISIBLE);
		if( pos == mprocessList.size()-1)
		{
			vButton.setVisibility(View.VISIBLE);
		}
    }
    
    private GestureDetector.OnGestureListener gl = new GestureDetector.OnGestureListener()
    {
		// Returning true on down makes the touch listener claim the gesture, so the later fling
		// reaches onFling.
		public boolean onDown(MotionEvent arg0) 
		{
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) 
		{
			int FLING_MIN_DISTANCE = 80;
			int FLING_MIN_VELOCITY = 100;
            
			// Flings faster than 4000 pixels per second horizontally are ignored.
			if( Math.abs(velocityX) > 4000)
				return false;
			
			// Example: a finger moving from x 300 to x 150 covers 150 pixels, which is over 80, so
			// with enough speed the next image slides in from the right.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) 
			{
				//left
				mSwitcher.setInAnimation(StStoryActivity.this, R.anim.fenvavik_in_from_right);
				mSwitcher.setOutAnimation(StStoryActivity.this, R.anim.fenvavik_out_to_left);
				
				int pos = mCurrentPos + 1;
				// At the last image, a further left fling does nothing.
				if( pos < mImageList.size())
				{
					setLargeImage(pos);
				}
	        } 
			else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) 
	        {
				//right
				mSwitcher.setInAnimation(StStoryActivity.this, R.anim.fenvavik_in_from_left);
				mSwitcher.setOutAnimation(StStoryActivity.this, R.anim.fenvavik_out_to_right);					
				int pos = mCurrentPos - 1;
				if( pos >= 0)
				{
					setLargeImage(pos);
				}
	        } 
			// false is returned for handled flings as well.
			return false;
		}

		public void onLongPress(MotionEvent arg0) 
		{
		}

		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) 
		{
			return false;
		}

		public void onShowPress(MotionEvent arg0)
		{
		}

		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}

		
    };

	/**
	 * The ImageSwitcher calls this factory for its child views: black background, with the image
	 * stretched by FIT_XY to fill the frame.
	 */
	public View makeView() 
	{
		ImageView i = new ImageView(this);
        i.setBackgroundColor(0xFF000000);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
	}
}
