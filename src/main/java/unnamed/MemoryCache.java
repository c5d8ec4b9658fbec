/*
 * Keeps up to 30 web resource entries in a process-wide LruCache, dropping the least recently used
 * one when a 31st is added.
 */
package unnamed;

import android.util.LruCache;

/**
 * The recently downloaded web resources kept in memory, by cache key.
 */
public class MemoryCache {
    private static MemoryCache instance;
    private final LruCache<String, CacheFileInfo> entries = new LruCache<>(30);

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    /**
     * get and put do not check this flag; callers ask isEnabled first.
     */
    public boolean isEnabled() {
        return WebViewConfig.cacheEnabled;
    }

    /**
     * LruCache rejects null keys and values with a NullPointerException.
     */
    public CacheFileInfo get(String key) {
        return entries.get(key);
    }

    public void put(String key, CacheFileInfo info) {
        entries.put(key, info);
    }

    public void remove(String key) {
        entries.remove(key);
    }

    public void clear() {
        entries.evictAll();
    }
}
