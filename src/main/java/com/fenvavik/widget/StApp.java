package com.fenvavik.widget;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenvavik.api.http.StApi;
import com.fenvavik.constant.R;
import com.fenvavik.location.BestLocationListener;
import com.fenvavik.location.StLocationManager;
import com.fenvavik.types.AddressObj;
import com.fenvavik.util.NullDiskCache;
import com.fenvavik.util.Preferences;
import com.fenvavik.util.RemoteResourceManager;

import java.lang.reflect.Field;

/**
 * Application class holding the shared resource manager, preferences, API object and address. init
 * must run before getRemoteResourceManager returns anything but null.
 */
public class StApp extends Application {
	public static String APP_NAME = "fenvavik";
	public static String APP_VERSION = "20120505";
	public static String DATA_VERSION = "20120505";
	public static boolean IS_GPS = true;
	private static final boolean DEBUG = false;
	private static final String TAG = "FenvavikApp";

	private SharedPreferences mPrefs;
	private RemoteResourceManager mRemoteResourceManager;
	private BestLocationListener mBestLocationListener = new BestLocationListener();
	private AddressObj mAddressObj;
	RemoteResourceManager rrm;
private StApi mApi;
	public static StApp mInstance=null;
	/**
	 * Only records the instance. Managers are created by init, which the caller must invoke.
	 */
	public void onCreate() {
		super.onCreate();
		mInstance=this;
		 
	}
	protected void init(){
		
		
		
		 String TEST_URL = getResources().getString(R.string.app_name);
		
		
			@SuppressWarnings("unused")
			boolean TEST_MODE = (StApp.APP_NAME
					.equals("lanyelife"));
			// Need to determine prefs
			mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			Preferences.setupDefaults(mPrefs, getResources());
			// Managers
			loadResourceManagers();
		// get a StLocationManager
		StLocationManager.getInstance(this);
		rrm=getRemoteResourceManager();
	}
	/**
	 * @return the mApi
	 */
	public StApi getStApi() {
		return mApi;
	}
	/**
	 * @param mApi the mApi to set
	 */
	public void setStApi(StApi mApi) {
		this.mApi = mApi;
	}
	public SharedPreferences getPreferences() {
		return mPrefs;
	}

	/**
	 * @param mAddressObj
	 *            the mAddressObj to set
	 */
	public void setAddressObj(AddressObj mAddressObj) {
		this.mAddressObj = mAddressObj;
	}

	/**
	 * @return the formatted address, or an empty string if none is set
	 */
	public String getAddress() {
		if (mAddressObj == null)
			return "";
		return String.valueOf(mAddressObj.formatted_address);
	}

	public RemoteResourceManager getRemoteResourceManager() {
		return mRemoteResourceManager;
	}

	/**
	 * Instead of creating managers using Singletons, we can also create our
	 * managers with in the application class that should exist for the lifetime
	 * of our app.
	 */
	private void loadResourceManagers() {
		try {
			// If the disk-backed cache cannot be set up, a NullDiskCache-backed manager is used,
			// so callers always get a non-null manager.
			mRemoteResourceManager = new RemoteResourceManager(
					this.getApplicationContext(), APP_NAME, "");
		} catch (IllegalStateException e) {
			mRemoteResourceManager = new RemoteResourceManager(
					new NullDiskCache());
		}
	}

	/**
	 * For each nested class of the given R class, copies the values of same-named public fields
	 * into the matching nested class of com.fenvavik.constant.R. It also remembers the drawable class
	 * for getDrawable.
	 */
	public void loadR(Class c_src) {
		try {

			Class[] class_src_arr = c_src.getDeclaredClasses();
			for (Class c_obj : class_src_arr) {
				if (c_obj.getName().indexOf("R$layout") >= 0) {
					copyClass(R.layout.class, c_obj);
				} else if (c_obj.getName().indexOf("R$id") >= 0) {
					copyClass(R.id.class, c_obj);
				} else if (c_obj.getName().indexOf("R$drawable") >= 0) {
					copyClass(R.drawable.class, c_obj);
					mDrawable = c_obj;
				} else if (c_obj.getName().indexOf("R$string") >= 0) {
					copyClass(R.string.class, c_obj);
				} else if (c_obj.getName().indexOf("R$xml") >= 0) {
					copyClass(R.xml.class, c_obj);
				} else if (c_obj.getName().indexOf("R$raw") >= 0) {
					copyClass(R.raw.class, c_obj);
				} else if (c_obj.getName().indexOf("R$color") >= 0) {
					copyClass(R.color.class, c_obj);
				} else if (c_obj.getName().indexOf("R$styleable") >= 0) {
					copyClass(R.styleable.class, c_obj);
				} else if (c_obj.getName().indexOf("R$anim") >= 0) {
					copyClass(R.anim.class, c_obj);
				}

			}
		} catch (Exception ex) {
		}
	}

	/**
	 * R values are copied first, so resources read by init come from the given R class.
	 */
	protected void init(Class c_src) {
		loadR(c_src);
		init();
	}

	Class mDrawable;

	/**
	 * Needs a prior loadR with a class that has an R$drawable; otherwise mDrawable is null and
	 * this returns -1.
	 */
	public int getDrawable(String name) {
		String key = name.replace(".d", "");
		try {
			// get the field from the class
			Field fld = mDrawable
					.getField(key);
			// get the field value
			int v_value = (Integer) fld.get(mDrawable);

			return v_value;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Fields are static, so the object argument to get and set is ignored. Destination fields with
	 * no source counterpart keep their values.
	 */
	public void copyClass(Class c_dest, Class c_src) {
		Field[] flds = c_dest.getFields();
		for (Field dest_f : flds) {
			String f_name = dest_f.getName();
			try {
				Field src_f = c_src.getField(f_name);
				if (src_f != null) {
					Object o = src_f.get(c_src);
					dest_f.set(c_dest, o);
				}
			} catch (Exception ex) {
			}

		}
	}

}
