package unnamed;

/**
 * State of the current session kept across screens: the current home (gid).
 */
public class DataCacheUtil {
    private static long gid;

    /** The current home's id, 0 when none is known yet. */
    public static long getGid() {
        return gid;
    }

    public static void setGid(long homeId) {
        gid = homeId;
    }

    public static void clear() {
        gid = 0;
    }
}
