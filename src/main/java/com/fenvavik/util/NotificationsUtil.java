/*
 * Shows one fixed short toast for any failure reported to it; the exception passed in does not
 * change the text.
 */
package com.fenvavik.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Generic notifications utils.
 */
public class NotificationsUtil {
  private static final String TAG = "NotificationsUtil";
  private static final boolean DEBUG = false;
  
	public static void ToastReasonForFailure(Context context,Exception e) {
    String msg = "网络异常";
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }
}
