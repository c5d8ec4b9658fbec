package unnamed;

/**
 * The home the user works in; the home screen sets it when it has loaded the home.
 */
public final class HomeContext {
    private static final HomeContext INSTANCE = new HomeContext();
    private long currentHomeId;

    public static HomeContext getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public void setCurrentHomeId(long homeId) {
        currentHomeId = homeId;
    }
}
