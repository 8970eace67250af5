/*
 * Contract for a cache that maps string keys to files: check, get, read, store and remove entries,
 * plus bulk cleanup and clear.
 */
package com.fenvavik.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    void cleanup();

    void clear();

    boolean exists(String str);

    File getFile(String str);

    InputStream getInputStream(String str) throws IOException;

    void invalidate(String str);

    boolean removeFile(String str);

    void store(String str, InputStream inputStream);
}
