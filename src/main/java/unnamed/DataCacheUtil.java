/*
 * Static session state. The several home-id getters all return the same gid. The device id is set
 * by either cacheDevId or saveDevId. A missing key id is null. clear forgets the device and key;
 * reset also sets the home id to 0.
 */
package unnamed;

/**
 * The session's current home id (gid), lock device and key, shared by the lock screens.
 */
public final class DataCacheUtil {
    /**
     * 0 until setGid is called, and again after reset.
     */
    private static long gid;
    private static String currentDevId;
    /**
     * Boxed, so that getCurrentDevKeyId can tell "no key" (null) apart from key 0.
     */
    private static Long currentKeyId;

    private DataCacheUtil() {
    }

    public static long getGid() {
        return gid;
    }

    public static void setGid(long id) {
        gid = id;
    }

    public static long getDefaultHomeId() {
        return gid;
    }

    public static Long getCurrentId() {
        // Returns the same gid, boxed, and is never null.
        return gid;
    }

    public static String getCurrentDevId() {
        return currentDevId;
    }

    public static void cacheDevId(String devId) {
        currentDevId = devId;
    }

    public static void saveDevId(String devId) {
        currentDevId = devId;
    }

    /** The current key id, 0 when there is none. */
    public static long getCurrentKeyId() {
        // Null unboxes to 0 here, so a stored key 0 and no key look the same through this getter.
        return currentKeyId == null ? 0 : currentKeyId;
    }

    /** The current key id, null when there is none. */
    public static Long getCurrentDevKeyId() {
        return currentKeyId;
    }

    public static void saveKeyId(long keyId) {
        currentKeyId = keyId;
    }

    public static void updateCurrentKeyId(long keyId) {
        currentKeyId = keyId;
    }

    public static void clearCurrentKeyId() {
        currentKeyId = null;
    }

    /** Forgets the current device and key. */
    public static void clear() {
        currentDevId = null;
        currentKeyId = null;
    }

    /** Forgets everything, the home id too. */
    public static void reset() {
        clear();
        gid = 0;
    }
}
