/*
 * Feedback screen that sends name, email and content through the app's StApi. onCreate turns
 * loading on, so the submit button takes StFormActivity's task path, and the base class then shows
 * the result as a toast.
 */
package com.fenvavik.widget;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fenvavik.constant.R;
import com.fenvavik.types.StBaseType;
import com.fenvavik.util.StUiUtil;

public class StFeedBackFormActivity extends StFormActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvavik_feedback_form_activity);
		// Without this, startThread skips the request and goes straight to onResult(null), which
		// shows the failure toast.
		setLoadable(true);
		StUiUtil.customeTitle(this, getResources().getString(R.string.fenvavik_feed_back));
		Button btSubmit=(Button)findViewById(R.id.button_submit);
		btSubmit.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				startThread();
			}});
		
	}
	public String getEmail(){
		EditText etEmail=(EditText)findViewById(R.id.editText_email);
		return etEmail.getText().toString();
	}
	public String getContent(){
		EditText etContent=(EditText)findViewById(R.id.editText_content); 
		return etContent.getText().toString();
	}
	@Override
	public StBaseType requestApi() throws Exception{
		EditText etEmail=(EditText)findViewById(R.id.editText_email);
		EditText etName=(EditText)findViewById(R.id.editText_name);
		EditText etContent=(EditText)findViewById(R.id.editText_content); 
		String strEmail=etEmail.getText().toString();
		String strContent=etContent.getText().toString();
		String strName=etName.getText().toString();
		return ((StApp)getApplication()).getStApi().feedBack(strName, strContent, strEmail);
	}
	
}
