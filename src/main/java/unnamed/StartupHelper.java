package unnamed;

/**
 * What the home starts once a logged-in session reaches it.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    public static void start() {
    }
}
