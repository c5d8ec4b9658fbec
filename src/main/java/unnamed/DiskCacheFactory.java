/*
 * Hands out one shared factory that opens disk caches in a subdirectory called name under webDir,
 * each with the given capacity.
 */
package unnamed;

import java.io.File;

/**
 * Makes the disk caches of the web pages, each in a directory of its name under the web directory.
 */
public class DiskCacheFactory {
    private static DiskCacheFactory instance;

    /**
     * Lazily makes the single instance; synchronized so that two first calls cannot build two.
     */
    public static synchronized DiskCacheFactory getInstance() {
        if (instance == null) {
            instance = new DiskCacheFactory();
        }
        return instance;
    }

    /** Null when the directory can be neither found nor made (with create). */
    public DiskCache create(String webDir, String name, int capacity, boolean create) {
        File directory = new File(webDir, name);
        // mkdirs runs only when create is true, because && short-circuits, and a path that exists
        // as a plain file fails both tests and gives null.
        if (!directory.isDirectory() && !(create && directory.mkdirs())) {
            Logger.error("DiskCache", "no cache directory " + directory);
            return null;
        }
        return new DiskCache(directory, capacity);
    }
}
