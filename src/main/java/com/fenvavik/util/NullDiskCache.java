/*
 * Implements DiskCache with no storage: lookups miss, reads fail and writes are discarded. Through
 * RemoteResourceManager, this makes every remote image look uncached and getObject return null.
 * storeObject fails at getOutputStream and invalidates the key.
 */
package com.fenvavik.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DiskCache that keeps nothing, used when no storage directory can be made.
 */
public class NullDiskCache implements DiskCache {

    @Override
    public void cleanup() {
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean exists(String key) {
        return false;
    }

    @Override
    public File getFile(String key) {
        return null;
    }

    @Override
    public InputStream getInputStream(String key) throws IOException {
        throw new FileNotFoundException(key);
    }

    @Override
    public void invalidate(String key) {
    }

    @Override
    public boolean removeFile(String key) {
        // Reports success, since there is nothing to remove.
        return true;
    }

    @Override
    public void store(String key, InputStream inputStream) {
    }
}
