/*
 * Decides which web requests are served from a local cache, based on rules keyed by pattern. Rules
 * are parsed lazily into cacheMap from the raw config stored in CachePreferences. The no-argument
 * a() downloads a fresh config from configUrl; after a successful, non-empty parse it saves the
 * raw text and a timestamp and swaps cacheMap. a(String) checks a URL against the rules,
 * a(WebView, ...) builds a response from a resolved cache file, and a(boolean) delegates clearing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tuyasmart.stencil.component.webview.cache.URLCacheInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlCache implements URLCacheInterface {

    /**
     * Null until c() gets a non-null result from parsing the stored rules or a download succeeds;
     * after that it is reused.
     */
    public Map<String, RegexMatchState> cacheMap;

    // The log tag
    public String tag = UrlCache.class.getSimpleName();

    public boolean enabled = true;

    // Whether request for the cache config is on.
    public boolean updating = false;

    // The url for the cache config
    public String configUrl;

    // The cache name
    public String cacheName;

    public UrlCache(Context context, String appVersion, final int version) {
        configUrl = CacheConfigLoader.load("cacheRule.json", "2");
        cacheName = "URLCacheDefault";
        enabled = StorageUtils.isEnabled();

        CacheInitializer.init(context, appVersion, version);
    }

    /**
     * Reads the stored cache rules.
     *
     * @return the stored rule data
     */
    public String getCacheDir() {
        // This is the same key the download stores the raw config under, so a new instance reads
        // the last downloaded rules.
        return CachePreferences.get(cacheName, getClassName() + "wv-data");
    }

    /**
     * Get the class name, as the prefix of the key.
     */
    public final String getClassName() {
        return UrlCache.class.getName();
    }


    @Override
    public boolean b() {
        return CacheFlags.enabled;
    }

    @Override
    public Map<String, RegexMatchState> c() {
        // A null parse result is not remembered, so parsing is retried on every call until it
        // succeeds.
        if (cacheMap == null) {
            cacheMap = CacheRuleParser.parseRules(getCacheDir());
        }
        return cacheMap;
    }

    @Override
    public boolean a(String url) {
        boolean b = false;
        Map<String, RegexMatchState> temCacheMap = c();
        if (temCacheMap != null) {
            RegexMatchState state = CacheRuleParser.matchRule(url, c());
            // The result is true only when a rule matches and either enabled is false or the URL
            // is not excluded; with enabled false the exclusion list is not consulted.
            if ((!enabled || !UrlUtils.isExcluded(url)) && state != null) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public void a() {
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }

        // updating keeps a second download from starting while one is in flight; each path through
        // onResponse resets it.
        if (!updating) {
            updating = true;
            HttpClient.getInstance()
                    .download(configUrl, new DownloadCallback<DownloadResponse>() {
                        @Override
                        public void onResponse(DownloadResponse object, int code) {
                            if (object != null && object.getBody() != null) {
                                try {
                                    String content = new String(object.getBody(), "utf-8");
                                    JsLogger.info(tag, "callback: Download config successfully.\nclass = "
                                            + getClass().getName() + "\ncontent=" + content);
                                    ApiResponse resp = new ApiResponse();
                                    resp.parseJson(content);
                                    if (resp.success) {
                                        Map<String, RegexMatchState> map = CacheRuleParser.parseRules(content);
                                        // A failed response, or rules that parse to nothing,
                                        // leaves both the stored config and cacheMap unchanged.
                                        if (map != null && !map.isEmpty()) {
                                            // store the result
                                            CachePreferences.put(cacheName,
                                                    getClassName() + "wv-time", System.currentTimeMillis());
                                            CachePreferences.put(cacheName,
                                                    getClassName() + "wv-data", content);
                                            // Replaces the in-memory rules directly, so c() does
                                            // not need to read storage again.
                                            cacheMap = map;
                                        }
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    JsLogger.error(tag, "config encoding error. " + e.getMessage());
                                } finally {
                                    updating = false;
                                }

                            } else {
                                updating = false;
                            }

                        }
                    });

        }
    }

    @Override
    @SuppressLint("NewApi")
    public WebResourceResponse a(WebView view, String url, String referer) {
        CacheFileInfo fileInfo = CacheFileInfo.resolve(view, url, referer);
        // Null when no cache file resolves for this view, URL and referer.
        if (fileInfo != null) {
            JsLogger.info(tag, "debuginfo WebResourceResponse url \uff1a "+ url + " mimetype: " + fileInfo.mimeType +"  info.encoding:"+ fileInfo.encoding);
            return new WebResourceResponse(fileInfo.mimeType, fileInfo.encoding, fileInfo.data);
        }
        return null;
    }

    @Override
    public boolean a(boolean clearAll) {
        return CacheCleaner.clear(clearAll, cacheName, getClassName());
    }
}
