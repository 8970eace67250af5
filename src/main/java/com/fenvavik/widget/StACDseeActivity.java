/*
 * Shows a full-screen image viewer: a Gallery strip of thumbnails under an ImageSwitcher that
 * shows one large image. The image list, start index and title come from intent extras, and
 * onCreate builds the switcher and gallery and then shows the start image. setLargeImage is the
 * one method that changes the large image: it loads a bundled drawable for names ending ".d", or
 * else a file fetched through the app's RemoteResourceManager, and then stores the position as the
 * switcher's tag and selects it in the gallery. Flings on the switcher and taps on gallery items
 * choose a position and a slide direction before calling it. The nested adapter caches one
 * thumbnail view per path and redraws whenever the resource manager reports a change.
 */
package com.fenvavik.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.fenvavik.constant.R;
import com.fenvavik.util.CommonUtil;
import com.fenvavik.util.ImageUtils;
import com.fenvavik.util.RemoteResourceManager;
import com.fenvavik.util.StUiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class StACDseeActivity extends Activity implements AdapterView.OnItemClickListener,
		ViewSwitcher.ViewFactory {
	/**
	 * Created after the touch listener is installed, but the listener reads it only when a touch
	 * arrives, and by then onCreate has set it.
	 */
	GestureDetector mGestureDetector;
	/**
	 * Gallery strip whose selection setLargeImage keeps in step with the large image.
	 */
	Gallery g;
	ImageAdapter imageadapter;
	/**
	 * the key for extra information is title
	 * */
	public static final String Extra_TITLE = "titl";
	/**
	 * the key for extra information is image list
	 * */
	public static final String Extra_IMAGE_LIST = "image_list";
	/**
	 * the key for extra information is current item
	 * */
	public static final String Extra_INDEX = "index";
	/**
	 * Image URLs or ".d"-suffixed drawable names; when it is null or empty, onCreate stops before
	 * any adapter is attached.
	 */
	List<String> mImageList;
	protected int mMaxImageWith = 128;
	/**
	 * Start position from Extra_INDEX (0 when absent); the adapter also checks it to show the
	 * first large image once that thumbnail reports status 1.
	 */
	int mIndex = 0;
	RemoteResourceManager rrm;
	boolean mIsFirst = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenvavik_acdsee_activity);
		// Cast assumes the application class is StApp.
		rrm = ((StApp) getApplication()).getRemoteResourceManager();
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(Extra_TITLE)) {
			String title = getIntent().getStringExtra(Extra_TITLE);
			StUiUtil.customeTitle(this, title);
		}
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(Extra_IMAGE_LIST)) {
			mImageList = getIntent().getStringArrayListExtra(Extra_IMAGE_LIST);
		}
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey(Extra_INDEX)) {
			mIndex = getIntent().getIntExtra(Extra_INDEX, 0);
		}
		// The switcher is set up before the empty-list check, so its factory views exist even when
		// there are no images.
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fenvavik_in_from_right));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fenvavik_out_to_left));
		g = (Gallery) findViewById(R.id.mygallery);
		// With no images, imageadapter stays null, and onDestroy checks for that before
		// unregistering.
		if (mImageList == null || mImageList.size() == 0) {
			return;
		}
		imageadapter = new ImageAdapter(rrm, this, mImageList);
		imageadapter.mSwitcher = mSwitcher;
		g.setAdapter(imageadapter);
		g.setOnItemClickListener(this);
		// Touches on the large image go to the gesture detector, so horizontal flings step through
		// the list.
		mSwitcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		mGestureDetector = new GestureDetector(this, gl);
		// mIndex must be a valid index into mImageList, because setLargeImage reads the list
		// before its try block.
		setLargeImage(mIndex);
	}

	/**
	 * Unregisters the gallery adapter from the shared resource manager, which would otherwise keep
	 * this finished activity alive and refresh its dead adapter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageadapter != null) {
			rrm.deleteObserver(imageadapter.mResourcesObserver);
		}
	}

	private GestureDetector.OnGestureListener gl = new GestureDetector.OnGestureListener() {

		// Returning true on down lets the touch listener claim the gesture, so the view keeps
		// getting the move and up events that a fling needs.
		public boolean onDown(MotionEvent arg0) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling needs more than 80 px of horizontal travel and more than 100 px/s of
			// horizontal speed; for example, down at x=300 and up at x=150 is a 150 px leftward
			// fling, which moves to the next image.
			final int FLING_MIN_DISTANCE = 80, FLING_MIN_VELOCITY = 100;
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						StACDseeActivity.this, R.anim.fenvavik_in_from_right));
				mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						StACDseeActivity.this, R.anim.fenvavik_out_to_left));
				// The current position is the tag set by setLargeImage, with no tag counted as 0;
				// at tag 4 in a 5-item list, i becomes 5, which fails the bound, so the viewer
				// does not wrap around.
				Integer i = (Integer) mSwitcher.getTag();
				if (i == null)
					i = 0;
				i++;
				if (i < g.getCount()) {
					setLargeImage(i);

				}

			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				mSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						StACDseeActivity.this, R.anim.fenvavik_in_from_left));
				mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						StACDseeActivity.this, R.anim.fenvavik_out_to_right));
				// A rightward fling moves back one image; at position 0, i becomes -1 and nothing
				// changes.
				Integer i = (Integer) mSwitcher.getTag();
				if (i == null)
					i = 0;
				i--;
				if (i >= 0) {
					setLargeImage(i);

				}
			}
			// Returns false for every fling, so the touch listener reports the event as not
			// consumed.
			return false;
		}

		public void onLongPress(MotionEvent arg0) {
		}

		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

		public void onShowPress(MotionEvent arg0) {
		}

		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
	};

	ImageSwitcher mSwitcher;

	/**
	 * ImageSwitcher calls this for each of its two child views; the black background fills the
	 * space that FIT_CENTER leaves around images of other aspect ratios.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(0xFF000000);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	/**
	 * Keeps one ImageView per distinct path in mImageMap and returns it again on later getView
	 * calls, ignoring convertView.
	 */
	public class ImageAdapter extends BaseAdapter {
		/**
		 * Resource id from the FenvavikGallery theme attribute, or 0 when the theme lacks it.
		 */
		private int mGalleryItemBackground;

		private Context mContext;
		public static final String TAG = "ImageAdapter";
		/**
		 * Created on the thread that builds the adapter (the UI thread in onCreate), so observer
		 * posts run there.
		 */
		private Handler mHandler = new Handler();
		protected static final boolean DEBUG = false;
		public ImageView mImg = null;
		public ImageSwitcher mSwitcher;
		public String mPath = null;
		public RemoteResourceManager mRrm = null;
		private List<String> lis;
		/**
		 * Keyed by path, so repeated paths in the list share one view.
		 */
		private Map<String, ImageView> mImageMap = new HashMap<String, ImageView>();
		/**
		 * Kept so the activity's onDestroy can remove exactly this observer from the shared
		 * manager.
		 */
		private RemoteResourceManagerObserver mResourcesObserver;
		/**
		 * Size limit passed to CommonUtil.setViewImage for thumbnails.
		 */
		protected int mMaxImageWith = 128;

		/**
		 * Registers with the resource manager, so each download change refreshes the gallery, until
		 * the activity is destroyed. The styled attributes are read before recycle.
		 */
		public ImageAdapter(RemoteResourceManager rrm, Context context,
				List<String> list) {
			mContext = context;
			this.lis = list;
			this.mRrm = rrm;
			TypedArray a = mContext
					.obtainStyledAttributes(R.styleable.FenvavikGallery);
			mGalleryItemBackground = a.getResourceId(
					R.styleable.FenvavikGallery_android_galleryItemBackground, 0);

			mResourcesObserver = new RemoteResourceManagerObserver();
			// Each adapter built adds one more observer to the manager, which holds it until
			// deleteObserver is called.
			mRrm.addObserver(mResourcesObserver);

			a.recycle();
		}

		private class RemoteResourceManagerObserver implements Observer {
			/**
			 * Called whenever a file is changed in the resource manager.
			 */
			public void update(Observable observable, Object data) {
				// Server callbacks might not be running on the UI thread
				mHandler.post(mUpdatePhoto);
			}
		}

		/**
		 * Whenever there is a change to the file cache, be sure to notify the
		 * list view that its dataset has been changed.
		 */
		private Runnable mUpdatePhoto = new Runnable() {
			public void run() {
				// Causes the gallery to call getView again, where any cached view whose status tag
				// is not 1 retries loading.
				ImageAdapter.this.notifyDataSetChanged();
			}
		};

		/**
		 * Shows the loading drawable in a fixed 240x180 px gallery cell until
		 * CommonUtil.setViewImage replaces it.
		 */
		public ImageView createReflectedImages(String url) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.fenvavik_loading);
			iv.setLayoutParams(new Gallery.LayoutParams(240, 180));
			iv.setBackgroundResource(mGalleryItemBackground);
			CommonUtil.setViewImage(StACDseeActivity.this, iv, url,
					mMaxImageWith);
			return iv;
		}

		public int getCount() {
			return lis.size();
		}

		/**
		 * Returns the position itself rather than the path.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = null;
			String path = lis.get(position);
			try {
				if (mImageMap.containsKey(path)) {
					iv = mImageMap.get(path);
					// A status of 1 is the only value that stops a reload here; a missing or
					// different status reloads from the path stored in the view's tag.
					Integer status = (Integer) iv
							.getTag(R.id.fenvavik_tag_status);
					String tagPath = (String) iv.getTag(R.id.fenvavik_tag_path);
					if (status == null || status != 1) {
						CommonUtil.setViewImage(StACDseeActivity.this, iv,
								tagPath, mMaxImageWith);
					} else {
						// The first time position mIndex is drawn with status 1, the large view is
						// also set to it. This happens only once per activity.
						if (mIsFirst && position == mIndex) {
							setLargeImage(mIndex);
							mIsFirst = false;
						}
					}
				} else {
					// First time this path is seen: build its view, which starts its load, and
					// cache it.
					iv = createReflectedImages(path);
					mImageMap.put(path, iv);
				}
				return iv;
			} catch (Exception ex) {
				return null;
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// An item left of the current gallery selection slides in from the left; any other item,
		// including the selected one, slides in from the right.
		if (g.getSelectedItemPosition() > position) {
			mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fenvavik_in_from_left));
			mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fenvavik_out_to_right));
		}

		else {
			mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fenvavik_in_from_right));
			mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fenvavik_out_to_left));
		}
		setLargeImage(position);
	}

	/**
	 * Exceptions during loading are printed, and the switcher then keeps its previous image, tag
	 * and gallery selection.
	 */
	private void setLargeImage(int position) {
		Bitmap bitmap = null;
		String photoURL = mImageList.get(position);
		Log.i("A", String.valueOf(position));
		try {
			// A name such as "photo.d" becomes "photo" and is looked up as a field of the drawable
			// class recorded by StApp.loadR.
			if (photoURL.endsWith(".d")) {
				photoURL = photoURL.replace(".d", "");
				int id = ((StApp) getApplication()).getDrawable(photoURL);
				 mSwitcher
						.setImageResource(id);
				       // Both branches record the position and select the gallery item, so later
				       // flings start from the image now shown.
				       mSwitcher.setTag(position);
				    g.setSelection(position, true);
				return;
			}
			Uri photoUri = Uri.parse(photoURL);
			// Other entries are parsed as URIs, resolved to a local file by the resource manager,
			// and decoded through ImageUtils.resampleImage with the argument 480.
			bitmap = ImageUtils.resampleImage(rrm.getFile(photoUri).getPath(), 480);
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			mSwitcher.setImageDrawable(bd);
			 mSwitcher.setTag(position);
			 g.setSelection(position, true);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only after a remote image loads successfully; the drawable branch returns before
		// this line.
		System.gc();
	}

}
