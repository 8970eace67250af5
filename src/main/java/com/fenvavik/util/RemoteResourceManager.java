/*
 * Wraps a DiskCache with two kinds of keys. Uri calls use the 32-hex-digit hash of the Uri, and
 * String calls use the key as given, so exists(uri) and exists(uri.toString()) look at different
 * entries. request downloads on a new thread and always ends by notifying observers with the Uri.
 * getObject and storeObject read and write Java-serialized objects through the cache's stream and
 * file.
 */
package com.fenvavik.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * Files and objects kept in a DiskCache. Remote resources are stored under a hash of their Uri
 * and fetched in the background by request, after which observers are notified with the Uri.
 * Other entries are kept under the key given.
 */
public class RemoteResourceManager extends Observable {
    private static final String TAG = "RemoteResourceManager";
    /**
     * Connect and read timeouts, in milliseconds, for downloads.
     */
    private static final int TIMEOUT = 8 * 1000;

    private final DiskCache mDiskCache;
    /**
     * Uris with a download in progress. request adds to the set on the caller's thread, and the
     * download thread removes from it, hence the synchronized set.
     */
    private final Set<Uri> mRequested = Collections.synchronizedSet(new HashSet<Uri>());

    public RemoteResourceManager(Context context, String basePath, String subpath) {
        this(new BaseDiskCache(context, basePath, subpath));
    }

    public RemoteResourceManager(DiskCache cache) {
        mDiskCache = cache;
    }

    static String hash(Uri uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.toString().getBytes("UTF-8"));
            // Signum 1 keeps the number positive and %032x pads it, so digests with leading zero
            // bytes still give 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // MessageDigest and getBytes declare checked exceptions; they are rethrown unchecked
            // so callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    public boolean exists(Uri uri) {
        return mDiskCache.exists(hash(uri));
    }

    public File getFile(Uri uri) {
        return mDiskCache.getFile(hash(uri));
    }

    public InputStream getInputStream(Uri uri) throws IOException {
        return mDiskCache.getInputStream(hash(uri));
    }

    /**
     * Downloads uri into the cache on a background thread, then notifies observers with the uri,
     * also when the download failed. A uri that is still being fetched is not fetched twice.
     */
    public void request(final Uri uri) {
        // add returns false while the same Uri is in flight, so a second request returns at once,
        // with no notification of its own.
        if (!mRequested.add(uri)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    con.setConnectTimeout(TIMEOUT);
                    con.setReadTimeout(TIMEOUT);
                    // An HTTP error status makes getInputStream throw an IOException, so nothing
                    // is stored and only the log records it.
                    InputStream in = con.getInputStream();
                    try {
                        // Stored under the same hash that exists and getFile look up.
                        mDiskCache.store(hash(uri), in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.d(TAG, "Request failed: " + uri, e);
                } finally {
                    // Removed before notifying, so an observer that calls request again for a
                    // failed Uri starts a new download. The finally block also runs on unchecked
                    // errors.
                    mRequested.remove(uri);
                    setChanged();
                    // Observers run on this download thread, not on the caller's thread.
                    notifyObservers(uri);
                }
            }
        }.start();
    }

    /**
     * Takes a plain key, not hashed, for entries written by storeObject or getOutputStream.
     */
    public boolean exists(String key) {
        return mDiskCache.exists(key);
    }

    public OutputStream getOutputStream(String key) throws IOException {
        File file = mDiskCache.getFile(key);
        // A cache with no file for the key, such as NullDiskCache, makes this throw, which
        // storeObject catches.
        if (file == null) {
            throw new FileNotFoundException(key);
        }
        // Writes straight to the cache's file, bypassing store.
        return new FileOutputStream(file);
    }

    /**
     * Returns the object stored under key, or null when it is missing or unreadable.
     */
    public Object getObject(String key) {
        try {
            // The ObjectInputStream constructor reads the stream header, so an empty or foreign
            // file already fails here and yields null.
            ObjectInputStream in = new ObjectInputStream(mDiskCache.getInputStream(key));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Missing entries, I/O errors and unknown classes all end here alike.
            return null;
        }
    }

    /**
     * Stores obj by Java serialization; an object that cannot be written leaves no entry.
     */
    public void storeObject(String key, Object obj) {
        try {
            // NotSerializableException is an IOException, so a non-serializable object is also
            // caught below.
            ObjectOutputStream out = new ObjectOutputStream(getOutputStream(key));
            try {
                out.writeObject(obj);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.d(TAG, "Unable to store " + key, e);
            // Invalidated so a half-written file is not read back later as an object.
            mDiskCache.invalidate(key);
        }
    }

    public boolean removeFile(String key) {
        return mDiskCache.removeFile(key);
    }
}
