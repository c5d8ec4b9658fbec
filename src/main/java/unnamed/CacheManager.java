/*
 * Serves a WebView resource cache keyed by a hash of the URL, looking in an in-memory cache first
 * and then in two disk caches, one for web resources and one for images. init creates both disk
 * caches on a pool thread, so each read and write path checks isNotInitialized first and acts as a
 * miss or no-op until both exist. Downloads started by loadInBackground or loadWithHandler report
 * back through onFinish. onFinish pushes expiry forward on a 304, or stores a 200 body in memory
 * and on disk. It also releases the SignalGate that the downloader shares with the stream
 * loadWithHandler returned. CacheHooks supplies the policy and the response validator used
 * throughout.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tuyasmart.stencil.component.webview.connect.WebListenerEx;
import com.tuyasmart.stencil.component.webview.service.EventListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CacheManager implements WebListenerEx, EventListener {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static CacheManager instance = null;
    /**
     * A value of 0 turns off disk caching in shouldUseCache unless a _wvcrc parameter overrides
     * it; setCacheSize forces 0 below SDK 11.
     */
    public int cacheSize = 10;
    /**
     * Both disk caches stay null until the task queued by init has run on the pool.
     */
    public DiskCache webCache;
    public DiskCache imageCache;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Looks in memory, then the web disk cache, then the image disk cache; a memory hit is
     * returned as stored. For a web entry with a stored content hash, the whole file is read and
     * rehashed, and missing data or a mismatch deletes the entry and returns null. Other entries
     * get a stream over the file itself. If that file is gone, the info is still returned, but
     * without a stream.
     */
    public CacheFileInfo getCachedResponse(String fullUrl) {
        if (isNotInitialized()) {
            return null;
        }
        String cacheKey = HashUtils.hashUrl(fullUrl);

        CacheFileInfo wrapFileInfo = MemoryCache.getInstance().get(cacheKey);
        if (wrapFileInfo != null) {
            Logger.info("CacheManager", "get cache from memory, url: " + fullUrl);
            return wrapFileInfo;
        }

        // Assume a web entry; the directory and flag switch to the image cache only when the web
        // cache has no info for this key.
        boolean isWebResource = true;
        CacheInfo bkInfo = webCache.getInfo(cacheKey);
        String rootDir = webCache.getDirectory();
        if (bkInfo == null) {
            bkInfo = imageCache.getInfo(cacheKey);
            rootDir = imageCache.getDirectory();
            isWebResource = false;
        }

        if (bkInfo != null) {
            wrapFileInfo = CacheFileInfo.fromCacheInfo(bkInfo);
            // web resources are checked against the hash stored with them
            String contentHash = bkInfo.contentHash;
            // Image entries, and web entries saved without a hash, skip verification and are
            // streamed from disk.
            if (isWebResource && !TextUtils.isEmpty(contentHash)) {
                byte[] cacheData = webCache.readData(cacheKey);
                if (cacheData == null || !contentHash.equals(HashUtils.hashBytes(cacheData))) {
                    webCache.remove(cacheKey);
                    return null;
                }
                // The length comes from the bytes actually read, not from the stored info.
                wrapFileInfo.contentLength = cacheData.length;
                wrapFileInfo.inputStream = new ByteArrayInputStream(cacheData);
            } else {
                try {
                    File cacheFile = new File(rootDir + File.separator + cacheKey);
                    wrapFileInfo.contentLength = cacheFile.length();
                    wrapFileInfo.inputStream = new CacheFileInputStream(cacheFile);
                } catch (FileNotFoundException e) {
                    Logger.error("CacheManager", "getWrapFileInfo file not exist, file: " + cacheKey);
                }
            }
        }

        return wrapFileInfo;
    }

    /**
     * Decides whether a fetched response is written to disk. A _wvcrc parameter overrides
     * everything else: exactly "0" means no, and any other value, an empty value or a
     * non-hierarchical URL means yes. Example: ...?_wvcrc=0 returns false even under a policy that
     * allows caching, while ...?_wvcrc=1 returns true even when cacheSize is 0.
     */
    public boolean shouldUseCache(String requestUrl) {
        if (requestUrl.contains("_wvcrc=")) {
            Uri uri = Uri.parse(requestUrl);
            return uri == null || !uri.isHierarchical()
                    || TextUtils.isEmpty(uri.getQueryParameter("_wvcrc"))
                    || !"0".equals(uri.getQueryParameter("_wvcrc"));
        }
        if (this.cacheSize == 0) {
            return false;
        }

        // Without the override, the URL needs an installed, enabled policy that accepts it.
        return CacheHooks.getCachePolicy() != null
                && CacheHooks.getCachePolicy().isEnabled()
                && CacheHooks.getCachePolicy().shouldCache(requestUrl);
    }

    /**
     * Removal runs on the pool, so the entry may still be read right after this returns. Only
     * memory and the web disk cache are cleared; an image entry under the same key stays.
     */
    public void removeCache(final String url) {
        if (this.webCache != null && url != null) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public void run() {
                    String cacheKey = HashUtils.hashUrl(url);
                    MemoryCache.getInstance().remove(cacheKey);
                    CacheManager.this.webCache.remove(cacheKey);
                }
            });
        }
    }

    /**
     * Only a call made while webCache is null sets the size and queues creation of both disk
     * caches on the pool. The logged cost therefore covers queuing only, not building the caches.
     */
    public synchronized void init(Context context, final String webDir, final int cacheSize) {
        if (context == null) {
            throw new NullPointerException("CacheManager init error, context is null");
        } else {
            Logger.info("CacheManager", "start init.");
            long start = System.currentTimeMillis();
            if (this.webCache == null) {
                setCacheSize(cacheSize);
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        CacheManager.this.webCache = DiskCacheFactory.getInstance().create(webDir, "web_cache", 250, true);
                        CacheManager.this.imageCache = DiskCacheFactory.getInstance().create(webDir, "web_image", 300, true);
                    }
                });
            }

            Logger.info("CacheManager", "init finish.  cost time: " + (System.currentTimeMillis() - start));
        }
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    /**
     * Cacheable means the policy is absent or enabled, the global WebViewConfig switch is on, a
     * MIME type can be guessed from the URL, and the URL is not excluded.
     */
    public boolean isCacheable(String fullUrl) {
        return (CacheHooks.getCachePolicy() == null || CacheHooks.getCachePolicy().isEnabled())
                && WebViewConfig.cacheEnabled
                && !TextUtils.isEmpty(MimeTypeUtils.guessMimeType(fullUrl))
                && !MimeTypeUtils.isExcluded(fullUrl);
    }

    /**
     * Uses the known MIME type if there is one. Otherwise, a policy rule whose match state ends at
     * 1 marks the URL as HTML. Failing that, a guessed type is used, but only for cacheable URLs.
     * loadWithHandler treats an empty result as a reason to return null.
     */
    public String getMimeType(String url) {
        String mimeType = MimeTypeUtils.getMimeType(url);
        if (TextUtils.isEmpty(mimeType)) {
            if (CacheHooks.getCachePolicy() != null && CacheHooks.getCachePolicy().getRules() != null) {
                RegexMatchState rule = CacheRuleParser.matchRule(url, CacheHooks.getCachePolicy().getRules());
                if (rule != null && rule.end == 1) {
                    mimeType = "text/html";
                }
            }
            if (TextUtils.isEmpty(mimeType) && this.isCacheable(url)) {
                mimeType = MimeTypeUtils.guessMimeType(url);
            }
        }
        return mimeType;
    }

    /**
     * The policy decides from isForce whether a trim is due and performs it; with no policy,
     * nothing happens.
     */
    public void trimCache(boolean isForce) {
        if (CacheHooks.getCachePolicy() != null && CacheHooks.getCachePolicy().needsTrim(isForce)) {
            CacheHooks.getCachePolicy().trim();
        }
    }

    public void setCacheSize(int cacheSize) {
        // Below API level 11 the size is forced to 0, which makes shouldUseCache refuse unless a
        // _wvcrc parameter says otherwise.
        this.cacheSize = Build.VERSION.SDK_INT < 11 ? 0 : cacheSize;
    }

    /**
     * Rejects null, data:, https: and file: URLs, and every URL while no policy is installed.
     * startsWith is case-sensitive, so an upper-case HTTPS: prefix passes.
     */
    public boolean isCacheableScheme(String url) {
        return url != null
                && !url.startsWith("data:")
                && !url.startsWith("https:")
                && !url.startsWith("file:")
                && CacheHooks.getCachePolicy() != null;

    }

    /**
     * No SignalGate is passed, so nothing waits on this download; onFinish still stores the
     * result.
     */
    public void loadInBackground(String url, CacheFileInfo cache, String bid) {
        ThreadPoolManager.getInstance().execute(new ResDownloader(url, this.buildConditionalHeaders(cache), this, null, bid));
    }

    /**
     * Returns at once with a stream wrapping a download that starts on the pool. The stream and
     * the downloader share signalGate, which onFinish releases. When no MIME type is known, it
     * returns null before starting anything. The encoding is fixed to utf-8 here, whatever the
     * response says.
     */
    public CacheFileInfo loadWithHandler(String url, CacheFileInfo cache, String bid, Handler handler) {
        SignalGate signalGate = new SignalGate();
        String mimeType = this.getMimeType(url);
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        } else {
            CacheFileInfo wrapFileInfo = new CacheFileInfo();
            wrapFileInfo.mimeType = mimeType;
            wrapFileInfo.encoding = "utf-8";
            wrapFileInfo.inputStream = new CacheWrapperStream(url, signalGate, bid, handler);
            Map<String, String> conditionalHeaders = this.buildConditionalHeaders(cache);
            ThreadPoolManager.getInstance().execute(new ResDownloader(url, conditionalHeaders, this, signalGate, bid));
            return wrapFileInfo;
        }
    }

    public boolean isCacheClosed() {
        return webCache == null || webCache.isClosed();
    }

    /**
     * Builds revalidation headers from an earlier entry: the ETag becomes If-None-Match, and a
     * positive lastModified becomes If-Modified-Since. A null entry gives null, meaning an
     * unconditional request; an entry with neither value gives an empty map.
     */
    public final Map<String, String> buildConditionalHeaders(CacheFileInfo cache) {
        if (cache == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cache.etag)) {
            headers.put("If-None-Match", cache.etag);
        }
        if (cache.lastModified > 0) {
            headers.put("If-Modified-Since", HttpHeaderUtils.formatDate(cache.lastModified));
        }
        return headers;
    }

    /**
     * Image MIME types are written to the image cache as they are. For any other type, the content
     * hash is first stored in cacheInfo, which mutates the caller's object, and getCachedResponse
     * later checks the file against it. A null hash aborts the write.
     */
    public boolean saveToCache(CacheInfo cacheInfo, byte tdata[]) {
        if (isNotInitialized()) {
            return false;
        }
        ByteBuffer data = ByteBuffer.wrap(tdata);
        if (HttpHeaderUtils.isImageMimeType(cacheInfo.mimeType)) {
            return imageCache.write(cacheInfo, data);
        } else {
            String etag = HashUtils.hashBytes(tdata);
            if (etag == null) {
                return false;
            }
            cacheInfo.contentHash = etag;
            return webCache.write(cacheInfo, data);
        }
    }

    /**
     * Routes by MIME type to the same cache that saveToCache chose for the entry.
     */
    public final void updateCacheEntry(CacheInfo cacheInfo) {
        if (isNotInitialized()) {
            return;
        }
        if (HttpHeaderUtils.isImageMimeType(cacheInfo.mimeType)) {
            imageCache.updateInfo(cacheInfo);
        } else {
            webCache.updateInfo(cacheInfo);
        }
    }

    /**
     * Only type 1 with a header map is processed; anything else just releases the gate. The url
     * and response-code values are read from the same map as the HTTP headers, so the caller must
     * put them in ex.
     */
    @Override
    public void onFinish(byte[] data, Map<String, String> ex, int type, SignalGate httpCall) {
        if (ex == null
                || type != 1) {
            if (httpCall != null) {
                httpCall.release();
            }
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : ex.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // Names are lower-cased so the lookups below can use fixed lower-case keys; entries
            // with an empty name or value were dropped above.
            key = key.toLowerCase(Locale.getDefault());
            headers.put(key, value);
        }
        String url = headers.get("url");
        String statusCode = headers.get("response-code");
        String cacheControl = headers.get("cache-control");
        // A result of 0 or less falls back to 1 * 5 * 60 * 1000 = 300000 ms, so the expiry is now
        // plus five minutes.
        long timeout = HttpHeaderUtils.parseMaxAge(cacheControl);
        if (timeout <= 0) {
            timeout = 1 * 5 * 60 * 1000;
        }
        long expire = System.currentTimeMillis() + timeout;
        String cacheKey = HashUtils.hashUrl(url);

        // A 304 means the body is unchanged, so only the expiry is pushed forward: in memory, and
        // on disk in the web cache or else the image cache.
        if ("304".equals(statusCode)) {
            CacheInfo memoryCache = MemoryCache.getInstance().get(cacheKey);
            if (memoryCache != null) {
                memoryCache.expireTime = expire;
            }
            CacheInfo cacheInfo = webCache.getInfo(cacheKey);
            if (cacheInfo == null) {
                cacheInfo = imageCache.getInfo(cacheKey);
            }
            if (cacheInfo != null) {
                cacheInfo.expireTime = expire;
                updateCacheEntry(cacheInfo);
            }           
        } else if ("200".equals(statusCode) && data != null && data.length > 0) {
            // A 200 with a non-empty body can be rejected by an installed validator, which is then
            // notified; nothing is cached in that case.
            if (CacheHooks.getResponseValidator() != null) {
                if (!CacheHooks.getResponseValidator().validate(data, ex)) {
                    CacheHooks.getResponseValidator().onInvalid();
                    if (httpCall != null) {
                        httpCall.release();
                    }
                    return;
                }
            }
            String contentType = headers.get("content-type");
            String lastModified = headers.get("last-modified");
            String etag = headers.get("etag");
            // Content-Type is split into a MIME type and a charset; a missing charset defaults to
            // utf-8.
            String contentMime = HttpHeaderUtils.parseMimeType(contentType);
            String contentEncode = HttpHeaderUtils.parseCharset(contentType);
            if (TextUtils.isEmpty(contentEncode)) {
                contentEncode = "utf-8";
            }
            long lastModifyTime = HttpHeaderUtils.parseDate(lastModified);
            // Named by the URL hash and given a fresh stream over the body, so getCachedResponse
            // can return it straight from memory.
            CacheFileInfo cacheInfo = new CacheFileInfo();
            cacheInfo.fileName = cacheKey;
            cacheInfo.mimeType = contentMime;
            cacheInfo.etag = etag;
            cacheInfo.encoding = contentEncode;
            cacheInfo.lastModified = lastModifyTime;
            cacheInfo.expireTime = expire;
            cacheInfo.contentLength = data.length;
            cacheInfo.inputStream = new ByteArrayInputStream(data);

            //放入内存cache
            if (MemoryCache.getInstance().isEnabled()) {
                MemoryCache.getInstance().put(cacheKey, cacheInfo);
                if (httpCall != null) {
                    httpCall.release();
                }
            }
            //落地
            if (this.shouldUseCache(url)) {
                // The disk write follows shouldUseCache, whether or not memory caching was
                // enabled.
                this.saveToCache(cacheInfo, data);
            }
        }

        if (httpCall != null) {
            httpCall.release();
        }
    }

    /**
     * Memory is cleared synchronously and the disk caches on the pool; before init has finished,
     * nothing is cleared.
     */
    public void clearCache(Context context) {
        if (!isNotInitialized()) {
            try {
                MemoryCache.getInstance().clear();
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        webCache.clear();
                        imageCache.clear();
                    }
                });
            } catch (Exception e) {
                Logger.error("CacheManager", "WebView.clearCache :" + e.getMessage());
            }
        }
    }

    /**
     * Returns null until both disk caches exist.
     */
    public String getCacheDirectory(boolean isImage) {
        if (isNotInitialized()) {
            return null;
        }
        if (isImage) {
            return imageCache.getDirectory();
        } else {
            return webCache.getDirectory();
        }
    }

    /**
     * True until the task queued by init has assigned both caches; callers treat that state as a
     * miss or a no-op.
     */
    public final boolean isNotInitialized() {
        return this.webCache == null || this.imageCache == null;
    }

    /**
     * Returns a result of false for every event type.
     */
    @Override
    public EventResult onEvent(int type, EventData event, Object... args) {
        if (type != WebEventIds.CACHE_EVENT) {
            int pageEvent = WebEventIds.PAGE_EVENT;
        }
        return new EventResult(false);
    }
}
