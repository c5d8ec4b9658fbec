/*
 * Stand-in for the cloud: the HTTP API server behind the SDK's requests (users, homes, devices,
 * locks). It keeps its state in memory and answers each request by its api name, computed from
 * that state and the request's parameters. An api it does not know fails with an error code.
 */
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Cloud {

    /** A failed request: the code and message the app's error path shows. */
    public static final class CloudException extends Exception {
        public final String code;

        public CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One api of the cloud. */
    public interface Api {
        Object answer(Map<String, Object> params) throws CloudException;
    }

    private static final Map<String, Api> APIS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Accounts by "countryCode-username"; each a map of its fields (password, uid, nickname ...). */
    public static final Map<String, Map<String, Object>> ACCOUNTS = new HashMap<>();
    /** The last verification code "sent" to each "countryCode-username": tests read it here. */
    public static final Map<String, String> SENT_CODES = new HashMap<>();
    /** The app's common configuration: the addresses of its help and agreement pages. */
    public static final Map<String, Object> CONFIG = new HashMap<>();
    /** The account of the session, or null when nobody is logged in. */
    public static Map<String, Object> session;

    private static int nextId = 1;

    private Cloud() {
    }

    public static synchronized void register(String api, Api handler) {
        APIS.put(api, handler);
    }

    public static synchronized Object call(String api, Map<String, Object> params) throws CloudException {
        Api handler = APIS.get(api);
        if (handler == null) {
            throw new CloudException("API_NOT_FOUND", "unknown api " + api);
        }
        return handler.answer(params == null ? new HashMap<>() : params);
    }

    /** Drops all state: the start of a fresh cloud. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        SENT_CODES.clear();
        session = null;
        nextId = 1;
        CONFIG.clear();
        CONFIG.put("service_url", "file:///android_asset/web/service.html");
        CONFIG.put("privacy", "file:///android_asset/web/privacy.html");
        CONFIG.put("faq", "file:///android_asset/web/faq.html");
        // login
        UserApis.register();
        LoginApis.register();
        // home-panel
        HomeDeviceApis.register();
        // merchant
        MerchantApis.register();
        // config
        ConfigApis.register();

        // web
        WebApis.register();

        // personal-message
        PersonalMessageApis.register();

        // keys-passwords
        KeyApis.register();

        // fingerprint-iccard
        UnlockModeApis.register();

        // house
        HouseApis.register();

        // tenant
        TenantApis.register();

        // groups
        GroupApis.register();
    }

    public static synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    public static String key(Object countryCode, Object username) {
        return countryCode + "-" + username;
    }

    static {
        reset();
    }
}
