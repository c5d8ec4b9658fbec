/*
 * Keeps one process-wide debug switch in a static field; setDebug overwrites it for all callers.
 */
package unnamed;

/**
 * Logging of the web pages' scripts; GlobalConfig sets whether it is on.
 */
public class JsLogger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
