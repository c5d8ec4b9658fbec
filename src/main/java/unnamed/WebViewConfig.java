package unnamed;

/**
 * Switches of the web pages.
 */
public class WebViewConfig {
    /** Whether web resources may be cached. */
    public static boolean cacheEnabled = true;
}
