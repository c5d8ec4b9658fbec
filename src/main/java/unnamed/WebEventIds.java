/*
 * Integer constants that tell page events (1) from cache events (2).
 */
package unnamed;

/**
 * Types of web events.
 */
public class WebEventIds {
    public static final int PAGE_EVENT = 1;
    public static final int CACHE_EVENT = 2;
}
