/*
 * Turns a server JSON reply into URL cache rules and matches URLs against them. parseRules applies
 * the reply's lock setting through applyConfig first, then maps each key under urlcache to a
 * RegexMatchState whose start holds cp and end holds ispagerule. matchRule later scans such a map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheRuleParser {

    /**
     * Returns the first fitting entry in the map's iteration order, or null for a null URL, null
     * map or no match; with a HashMap that order is unspecified, so which of several matching
     * rules wins is not fixed.
     */
    public static RegexMatchState matchRule(String url, Map<String, RegexMatchState> inputRules) {
        if (url != null && inputRules != null) {
            for (Map.Entry<String, RegexMatchState> next : inputRules.entrySet()) {
                RegexMatchState configItem = next.getValue();
                if (configItem != null) {
                    String regRule = next.getKey();
                    int matchType = configItem.start;
                    if (matchType == 0) {
                        // The key is compiled once and kept on the entry; an invalid key leaves
                        // the pattern null, so it is logged again on every call and never matches.
                        if (configItem.pattern == null) {
                            try {
                                configItem.pattern = Pattern.compile(regRule);
                            } catch (PatternSyntaxException unused) {
                                Logger.info("CacheRuleParser", "PatternSyntaxException, pattern:" + regRule);
                            }
                        }
                        Pattern regPattern = configItem.pattern;
                        if (regPattern != null && regPattern.matcher(url).matches()) {
                            return configItem;
                        }

                    } else if (matchType == 1 && url.startsWith(regRule)) {
                        // Type 1 is a plain prefix test, e.g. key /static/ matches /static/app.js;
                        // types other than 0 and 1 never match.
                        return configItem;
                    }
                }
            }
        }
        return null;
    }

    public static boolean applyConfig(String serverInfoStr) {
        JSONObject data = null;
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.parseJson(serverInfoStr);
        if (apiResponse.success) {
            data = apiResponse.json;
        }


        if (data != null) {
            // A missing lock defaults to 0, which unlocks; any other value locks.
            CacheConfig.unlocked = data.optInt("lock", 0) == 0;
            data.optInt("log");
            data.optInt("statistics");
        }
        return false;

    }

    public static Map<String, RegexMatchState> parseRules(String serverInfoStr) {
        Map<String, RegexMatchState> output = new HashMap<>();

        applyConfig(serverInfoStr);
        try {


            ApiResponse apiResponse = new ApiResponse();
            apiResponse.parseJson(serverInfoStr);
            JSONObject serverConfigs = null;

            if (apiResponse.success) {
                serverConfigs = apiResponse.json;
            }

            if (serverConfigs == null) return output;
            if (serverConfigs.has("urlcache")) {
                JSONObject cache = serverConfigs.getJSONObject("urlcache");

                Iterator<String> it = cache.keys();

                while (it.hasNext()) {
                    String regUrl = it.next();
                    JSONObject objUrl = cache.getJSONObject(regUrl);
                    RegexMatchState config = new RegexMatchState();
                    // cp is required, so an entry without it throws and stops parsing, while
                    // ispagerule defaults to 0; rules put before the failure stay in the returned
                    // map.
                    config.start = objUrl.getInt("cp");

                    objUrl.optString("tp");

                    objUrl.optString("v");


                    config.end = objUrl.optInt("ispagerule");

                    output.put(regUrl, config);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }


}
