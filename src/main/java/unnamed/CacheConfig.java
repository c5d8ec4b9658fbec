/*
 * One process-wide static flag that starts true before any config arrives.
 */
package unnamed;

/**
 * The offline cache's server switch, set from its downloaded config.
 */
public class CacheConfig {
    public static boolean unlocked = true;
}
