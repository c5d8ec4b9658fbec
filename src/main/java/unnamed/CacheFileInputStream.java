/*
 * Reads a cached file like any file stream; the constructor throws FileNotFoundException when the
 * file cannot be opened.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The data of a resource stored in a disk cache.
 */
public class CacheFileInputStream extends FileInputStream {
    public CacheFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
