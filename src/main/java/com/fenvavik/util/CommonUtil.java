/*
 * Helpers for showing images and sizing views. setViewImage resolves a path either to a bundled
 * drawable or to a file cached by the application's RemoteResourceManager. It records the path and
 * a status code in the view's tags and leaves fetching to the manager. dip2px converts
 * density-independent pixels to pixels.
 */
package com.fenvavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvavik.constant.R;
import com.fenvavik.widget.StApp;

/**
 * Image and size helpers shared by the framework's screens.
 */
public class CommonUtil {
	private static final int DEFAULT_MAX_WIDTH = 128;
	private static final int STATUS_LOADING = 0;
	private static final int STATUS_SHOWN = 1;
	private static final int STATUS_ERROR = 2;

	public static void setViewImage(Context context, ImageView iv, String path) {
		setViewImage(context, iv, path, DEFAULT_MAX_WIDTH);
	}

	/**
	 * Shows path in iv: "name.d" is the app drawable of that name, any other path a remote image
	 * through the RemoteResourceManager, resampled to maxWidth. An image not yet cached shows the
	 * loading drawable and is requested; data that cannot be decoded shows the error drawable.
	 * The path and the status (1 once shown) are kept in the view's tags, so a later call can
	 * load it again. A null or empty path leaves the view as it is.
	 */
	public static void setViewImage(Context context, ImageView iv, String path, int maxWidth) {
		if (path == null || "".equals(path)) {
			return;
		}
		// The path tag is written before any branch, so even a pending download leaves the view
		// tagged with the path it waits for.
		iv.setTag(R.id.fenvavik_tag_path, path);
		StApp app = (StApp) context.getApplicationContext();
		if (path.endsWith(".d")) {
			iv.setImageResource(app.getDrawable(path));
			iv.setTag(R.id.fenvavik_tag_status, STATUS_SHOWN);
			return;
		}
		RemoteResourceManager rrm = app.getRemoteResourceManager();
		Uri uri = Uri.parse(path);
		if (!rrm.exists(uri)) {
			iv.setImageResource(R.drawable.fenvavik_loading);
			iv.setTag(R.id.fenvavik_tag_status, STATUS_LOADING);
			// This call does not wait for the file; only a later call with the same path shows the
			// downloaded image.
			rrm.request(uri);
			return;
		}
		// Resampling keeps the decoded bitmap within maxWidth on its longer side, not only on its
		// width.
		Bitmap bitmap = ImageUtils.resampleImage(rrm.getFile(uri).getPath(), maxWidth);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setTag(R.id.fenvavik_tag_status, STATUS_SHOWN);
		} else {
			iv.setImageResource(R.drawable.fenvavik_error_100);
			iv.setTag(R.id.fenvavik_tag_status, STATUS_ERROR);
		}
	}

	public static int dip2px(Context context, float dip) {
		// Rounds to nearest for positive values. 3 dip at density 1.5 is 4.5 + 0.5 = 5 px, and 10
		// dip gives 15.5, truncated to 15.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
