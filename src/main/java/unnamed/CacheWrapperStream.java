/*
 * Serves a cached response as an InputStream whose bulk reads wait once on a SignalGate and then
 * pull bytes from the cache entry for url. The gate's value after that wait decides the outcome.
 * With value 0, bytes come from a stream that CacheManager opens lazily on the first read and that
 * close releases. With any other value, the stream reports end of data. The handler is optional
 * and is used only to post a message when the stream for the url equal to bid ends.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public class CacheWrapperStream extends InputStream {
    /**
     * Becomes true once a bulk read has passed the preparation step. Nothing resets it, close
     * included.
     */
    public boolean prepared = false;
    public Handler handler;
    public String url;
    public String bid;
    /**
     * The gate's value is checked after acquire. A null loader skips the wait and makes every bulk
     * read return -1.
     */
    public SignalGate loader;
    /**
     * Null until the first readFile call finds a cache entry, reused for later reads, and null
     * again after close.
     */
    public InputStream stream;

    public CacheWrapperStream(String url, SignalGate loader, String bid, Handler handler) {
        this.url = url;
        this.loader = loader;
        this.bid = bid;
        this.handler = handler;
    }

    @Override
    public int read() throws IOException {
        // 单字节读取只记录日志并返回 0
        Logger.debug("CacheWrapperStream", url + " read() ");
        return 0;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Sends single-array reads through the ranged read, so they also pass the gate and reach
        // the cache.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized void reset() throws IOException {
        Logger.debug("CacheWrapperStream", url + ", reset ");
        // markSupported is false here, so InputStream's reset throws IOException after the log
        // line.
        super.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        Logger.debug("CacheWrapperStream", url + ", skip byteCount:" + byteCount);
        // InputStream's default skip reads and discards through read(byte[], int, int), so
        // skipping also waits on the gate and consumes cache bytes.
        return super.skip(byteCount);
    }

    /**
     * Waits on loader.acquire() only on the first call. After that, loader.value 0 reads from the
     * cache and any other value ends the stream with -1. When bid equals url, handler also
     * gets message 402.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (prepared == false) {
            prepared = true;
            // 首次读取前等待数据准备完成
            if (loader != null) {
                Logger.debug("CacheWrapperStream", url + ", wait for prepare data");
                loader.acquire();
            }
        }
        if (loader != null && loader.value == 0) {
            return readFile(url, buffer, offset, length);
        } else {
            if (url.equals(bid)) {
                // close sets handler to null, so a read after close still returns -1 but posts
                // nothing.
                if (handler != null) {
                    handler.sendEmptyMessage(402);
                }
            }
            return -1;
        }
    }

    public final int readFile(String url, byte[] buffer, int offset, int length) throws IOException {
        int read;
        // A missing entry returns -1 without remembering the miss, so the next read repeats the
        // lookup.
        if (stream == null) {
            CacheFileInfo fileInfo = CacheManager.getInstance().getCachedResponse(url);
            if (fileInfo == null) {
                Logger.error("CacheWrapperStream", "readFile null fileinfo");
                return -1;
            }
            stream = fileInfo.inputStream;
        }

        // Passes the cache stream's count straight through, including -1 at its end.
        read = stream.read(buffer, offset, length);
        Logger.debug("CacheWrapperStream", "readFile read: " + read);
        return read;
    }

    @Override
    public int available() throws IOException {
        Logger.debug("CacheWrapperStream", url + ", available ");
        return super.available();
    }

    @Override
    public void mark(int readlimit) {
        Logger.debug("CacheWrapperStream", url + ", mark ");
        super.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        Logger.debug("CacheWrapperStream", url + ", markSupported ");
        return super.markSupported();
    }

    @Override
    public void close() throws IOException {
        // The check avoids building the message string when logging is off.
        if (Logger.isLogEnabled()) {
            Logger.debug("CacheWrapperStream", url + ", close ");
        }

        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.warn("CacheWrapperStream", "inputStream close exception, " + e.getMessage());
            } finally {
                // Cleared in finally, so the reference is dropped even if close fails, and a
                // second close skips this block.
                stream = null;
            }
        }

        handler = null;
        super.close();
    }


}
