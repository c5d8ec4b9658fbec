/*
 * Adds data to the cache's record: fromCacheInfo copies the record, and the caller fills in the
 * length and the stream.
 */
package unnamed;

import java.io.InputStream;

/**
 * A cached resource with its data: its length and a stream over it.
 */
public class CacheFileInfo extends CacheInfo {
    public long contentLength;
    public InputStream inputStream;

    /**
     * Copies all seven fields by reference; contentLength stays 0 and inputStream stays null until
     * the caller sets them.
     */
    public static CacheFileInfo fromCacheInfo(CacheInfo info) {
        CacheFileInfo fileInfo = new CacheFileInfo();
        fileInfo.fileName = info.fileName;
        fileInfo.mimeType = info.mimeType;
        fileInfo.encoding = info.encoding;
        fileInfo.etag = info.etag;
        fileInfo.lastModified = info.lastModified;
        fileInfo.expireTime = info.expireTime;
        fileInfo.contentHash = info.contentHash;
        return fileInfo;
    }
}
