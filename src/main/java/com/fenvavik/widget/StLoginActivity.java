package com.fenvavik.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvavik.constant.R;

/**
 * Login form that refuses to start the task while the user or password field is empty.
 */
public class StLoginActivity extends StFormActivity {


	/**
	 * Called when the activity is starting.  This is where most initialization
	 * should go: calling {@link #setContentView(int)} to inflate the
	 * activity's UI, using {@link #findViewById} to programmatically interact
	 * with widgets in the UI, calling
	 * {@link #managedQuery(android.net.Uri , String[], String, String[], String)} to retrieve
	 * cursors for the data being displayed, etc.
	 * <p>
	 * You can call {@link #finish} from within this function, in
	 * which case onDestroy() will be immediately called without any of the rest
	 * of the activity lifecycle ({@link #onStart}, {@link #onResume},
	 * {@link #onPause}, etc) executing.
	 * <p>
	 * <em>Derived classes must call through to the super class's
	 * implementation of this method.  If they do not, an exception will be
	 * thrown.</em></p>
	 *
	 * @param savedInstanceState If the activity is being re-initialized after
	 *     previously being shut down then this Bundle contains the data it most
	 *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
	 *
	 * @see #onStart
	 * @see #onSaveInstanceState
	 * @see #onRestoreInstanceState
	 * @see #onPostCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the button lookup below, or findViewById returns null.
		setContentView(R.layout.fenvavik_login_activity);
		Button btSubmit = (Button) findViewById(R.id.button_submit);
		btSubmit.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				startThread();

			}
		});
		
	}
	@Override
	protected void startThread() {
		EditText tvUser = (EditText) findViewById(R.id.editText_user);
		// Only an exactly empty field is rejected. Whitespace passes. A toast is shown and no task
		// starts.
		if("".equals(tvUser.getText().toString())){
			Toast.makeText(this, R.string.fenvavik_user_null, Toast.LENGTH_SHORT).show();
			return;
		}
		EditText tvPasswrd = (EditText) findViewById(R.id.editText_password);
		if("".equals(tvPasswrd.getText().toString())){
			Toast.makeText(this, R.string.fenvavik_password_null, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reached only when both fields have text.
		super.startThread();
	}

	public String getUserName(){
		EditText etUser = (EditText) findViewById(R.id.editText_user);
		return etUser.getText().toString();
	}
	public String getContent(){
		EditText etPassword = (EditText) findViewById(R.id.editText_password);
		return etPassword.getText().toString();
	}

}
