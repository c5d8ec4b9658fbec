/* Stand-in for the SDK's request parameters: the api name and version, the home id and the post data. */
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

public class TuyaApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private long gid;

    public TuyaApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public TuyaApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
    }

    public String getApiName() { return apiName; }
    public String getApiVersion() { return apiVersion; }
    public long getGid() { return gid; }
    public void setGid(long gid) { this.gid = gid; }

    /** Whether the request needs a logged-in session; the stand-in cloud's apis check that themselves. */
    public void setSessionRequire(boolean sessionRequire) {
    }

    /** Whether the answer may come from a cache; the stand-in sends every request. */
    public void setShouldCache(boolean shouldCache) {
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    /** The post data, with the home id under "gid" when one is set. */
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>(postData);
        if (gid != 0) {
            params.put("gid", gid);
        }
        return params;
    }
}
