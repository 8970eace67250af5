/*
 * A LinearLayout that puts an inflated header, with an icon and the title from the
 * ShowHideView_title attribute, before its XML children. Clicking the view toggles the first child
 * of linearLayout_description between 10 and 999 maximum lines and swaps the header icon. Only the
 * attribute constructor sets up the header and the click handling.
 */
package com.fenvavik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvavik.constant.R;

public class StShowHideView extends LinearLayout {
	/**
	 * Starts true, so the first click expands the text.
	 */
	boolean mIsHide = true;
	ImageView mIV;
	View ll_header;
	
	int mInitHeigh = -1;

	public StShowHideView(Context context) {
		super(context);
	}

	public StShowHideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowHideView, 0, 0);
		
		CharSequence title = typedArray.getString(R.styleable.ShowHideView_title);
		// The attribute array is recycled once the title has been read.
		typedArray.recycle();

		ll_header = inflate(context, R.layout.fenvavik_showhide_view, null);
		mIV = (ImageView) ll_header.findViewById(R.id.imageView_sh_icon);

		TextView tv = (TextView) ll_header.findViewById(R.id.textView_sh_title);
		tv.setText(title);
		
		// Index 0 places the header above any children declared in XML.
		addView(ll_header, 0);

		
		setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// The description is looked up at click time. If the container has no first child,
				// the click does nothing.
				ViewGroup linear_v = (ViewGroup) findViewById(R.id.linearLayout_description);

				TextView tv = (TextView) linear_v.getChildAt(0);
				if(tv == null){
					return;
				}
				if (mIsHide) {
					mIV.setImageResource(R.drawable.fenvavik_icon_expanded);
					tv.setMaxLines(999);
				} else {
					mIV.setImageResource(R.drawable.fenvavik_icon_collapse);
					tv.setMaxLines(10);
				}

				mIsHide = !mIsHide;
			}
		});
	}
}
