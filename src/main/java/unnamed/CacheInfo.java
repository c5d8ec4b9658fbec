/*
 * A plain record with public fields; the two long fields are 0 until set.
 */
package unnamed;

/**
 * What the cache knows of a stored resource.
 */
public class CacheInfo {
    public String fileName;
    public String mimeType;
    public String encoding;
    public String etag;
    public long lastModified;
    public long expireTime;
    public String contentHash;
}
