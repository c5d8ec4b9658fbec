/*
 * The app version is read once, when the class loads. The environment is always ONLINE.
 */
package unnamed;

/**
 * The client's version and the cloud environment it talks to.
 */
public class ClientConstants {
    public static String appVersion = GlobalConfig.getVersionName();

    public static Environment2 getEnv() {
        return Environment2.ONLINE;
    }
}
