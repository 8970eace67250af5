/*
 * Stores cache entries as files in one directory, using each key directly as the file name. Both
 * constructors resolve that directory, make sure it and a .nomedia marker exist through
 * createDirectory, and then trim it with cleanupSimple. Reads and writes open file streams on
 * getFile's path. cleanup removes small files, clear removes every file, and both keep the
 * .nomedia marker.
 */
package com.fenvavik.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseDiskCache implements DiskCache {
    private static final boolean DEBUG = false;
    /**
     * cleanup deletes any file other than .nomedia whose length is at most this many bytes: a
     * 100-byte file goes, a 101-byte file stays.
     */
    private static final int MIN_FILE_SIZE_IN_BYTES = 100;
    private static final String NOMEDIA = ".nomedia";
    private static final String TAG = "BaseDiskCache";
    /**
     * Directory that every key resolves into; each constructor sets it only after createDirectory
     * has returned without throwing.
     */
    private File mStorageDirectory;

    /**
     * Resolves basePath/subpath under the external storage root; createDirectory throws if the
     * directory or the marker can't be made, so construction fails rather than yielding a cache
     * without a directory.
     */
    BaseDiskCache(String basePath, String subpath) {
        File baseDirectory = new File(Environment.getExternalStorageDirectory(), basePath);
        File storageDirectory = new File(baseDirectory, subpath);
        createDirectory(storageDirectory);
        this.mStorageDirectory = storageDirectory;
        cleanupSimple();
    }

    /**
     * Only builds the path <external root>/Android/data/<package>/cache/ and doesn't create it;
     * the constructor's createDirectory call does that.
     */
    public static File getExternalCacheDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/");
    }

    /**
     * Uses the app's external cache path only when external storage is mounted, otherwise the
     * internal cache directory.
     */
    BaseDiskCache(Context context, String basePath, String subpath) {
        File cacheDirectory;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirectory = getExternalCacheDir(context);
        } else {
            cacheDirectory = context.getCacheDir();
        }
        File baseDirectory = new File(cacheDirectory.getPath(), basePath);
        File storageDirectory = new File(baseDirectory, subpath);
        createDirectory(storageDirectory);
        this.mStorageDirectory = storageDirectory;
        cleanupSimple();
    }

    @Override
    public boolean exists(String hash) {
        return getFile(hash).exists();
    }

    @Override
    public File getFile(String hash) {
        // The key goes in unchanged, so a key with separators points into a subdirectory: "a/b"
        // resolves to <dir>/a/b.
        return new File(this.mStorageDirectory.toString() + File.separator + hash);
    }

    @Override
    public InputStream getInputStream(String hash) throws IOException {
        // Throws FileNotFoundException, an IOException, when no file exists for the key.
        return new FileInputStream(getFile(hash));
    }

    /**
     * Copies in 2048-byte chunks until read returns 0 or -1, replacing any file already under that
     * key. Only the output file is closed; the caller still owns inputStream. On an IOException
     * the partly written file is closed and removed, so no entry stays under that key.
     */
    @Override
    public void store(String hash, InputStream inputStream) {
        inputStream = new BufferedInputStream(inputStream);
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(getFile(hash)));
            byte[] data = new byte[2048];
            while (true) {
                int count = inputStream.read(data);
                if (count > 0) {
                    outputStream.write(data, 0, count);
                } else {
                    outputStream.close();
                    return;
                }
            }
        } catch (IOException e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            invalidate(hash);
        }
    }

    @Override
    public void invalidate(String hash) {
        // The result of delete is ignored, so invalidating a key with no file does nothing and
        // reports nothing.
        getFile(hash).delete();
    }

    @Override
    public void cleanup() {
        // list() gives null when the directory is missing or can't be read, and then nothing is
        // deleted.
        String[] fileNames = this.mStorageDirectory.list();
        if (fileNames != null) {
            for (String str : fileNames) {
                File file = new File(this.mStorageDirectory, str);
                // The .nomedia marker is empty, so without this path check it would fall under the
                // size limit and be deleted.
                if (!file.equals(new File(this.mStorageDirectory, NOMEDIA)) && file.length() <= MIN_FILE_SIZE_IN_BYTES) {
                    file.delete();
                }
            }
        }
    }

    // Once the cache holds more than 1000 files, deletes the last 50 listed entries.
    public void cleanupSimple() {
        String[] fileNames = this.mStorageDirectory.list();
        // With 1,200 entries, length is 1199 and minium 1149, so indices 1199 down to 1150 are
        // deleted: 50 files per call. Which files these are depends on the order that list()
        // returns.
        if (fileNames != null && fileNames.length > 1000) {
            int length = fileNames.length - 1;
            int minium = length - 50;
            for (int i = length; i > minium; i--) {
                new File(this.mStorageDirectory, fileNames[i]).delete();
            }
        }
    }

    @Override
    public void clear() {
        String[] fileNames = this.mStorageDirectory.list();
        if (fileNames != null) {
            for (String str : fileNames) {
                File file = new File(this.mStorageDirectory, str);
                // Every file except the marker is deleted, whatever its size.
                if (!file.equals(new File(this.mStorageDirectory, NOMEDIA))) {
                    file.delete();
                }
            }
        }
        this.mStorageDirectory.delete();
    }

    /**
     * mkdirs runs inside the first log call's argument, so the directory is created as part of
     * that statement. The other log lines only report the state of the directory and of its two
     * parents.
     */
    private static final void createDirectory(File storageDirectory) {
        if (!storageDirectory.exists()) {
            Log.d(TAG, "Trying to create storageDirectory: " + storageDirectory.mkdirs());
            Log.d(TAG, "Exists: " + storageDirectory + " " + storageDirectory.exists());
            Log.d(TAG, "State: " + Environment.getExternalStorageState());
            Log.d(TAG, "Isdir: " + storageDirectory + " " + storageDirectory.isDirectory());
            Log.d(TAG, "Readable: " + storageDirectory + " " + storageDirectory.canRead());
            Log.d(TAG, "Writable: " + storageDirectory + " " + storageDirectory.canWrite());
            File tmp = storageDirectory.getParentFile();
            Log.d(TAG, "Exists: " + tmp + " " + tmp.exists());
            Log.d(TAG, "Isdir: " + tmp + " " + tmp.isDirectory());
            Log.d(TAG, "Readable: " + tmp + " " + tmp.canRead());
            Log.d(TAG, "Writable: " + tmp + " " + tmp.canWrite());
            File tmp2 = tmp.getParentFile();
            Log.d(TAG, "Exists: " + tmp2 + " " + tmp2.exists());
            Log.d(TAG, "Isdir: " + tmp2 + " " + tmp2.isDirectory());
            Log.d(TAG, "Readable: " + tmp2 + " " + tmp2.canRead());
            Log.d(TAG, "Writable: " + tmp2 + " " + tmp2.canWrite());
        }
        File nomediaFile = new File(storageDirectory, NOMEDIA);
        // If the marker can't be created, an IllegalStateException is thrown, which makes the
        // constructor fail.
        if (!nomediaFile.exists()) {
            try {
                Log.d(TAG, "Created file: " + nomediaFile + " " + nomediaFile.createNewFile());
            } catch (IOException e) {
                Log.d(TAG, "Unable to create .nomedia file for some reason.", e);
                throw new IllegalStateException("Unable to create nomedia file.");
            }
        }
        // Final check after both steps: throws when the path isn't a directory or the marker is
        // missing, e.g. when mkdirs returned false without an exception.
        if (!storageDirectory.isDirectory() || !nomediaFile.exists()) {
            throw new RuntimeException("Unable to create storage directory and nomedia file.");
        }
    }

    @Override
    public boolean removeFile(String path) {
        // Builds the same path as getFile and always returns true, whether or not the delete
        // succeeded.
        File file = new File(this.mStorageDirectory.toString() + File.separator + path);
        if (file == null) {
            return true;
        }
        file.delete();
        return true;
    }
}
