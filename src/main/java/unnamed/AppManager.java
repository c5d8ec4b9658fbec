/*
 * One shared instance whose exit does a single thing: DataCacheUtil.reset.
 */
package unnamed;

/**
 * The app's exit: drops the session's lock data (current home, device and key) before the
 * activities close.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exit() {
        DataCacheUtil.reset();
    }
}
