/*
 * Both resets call the same DataCacheUtil.clear, so logout and a language change drop the same
 * state.
 */
package unnamed;

/**
 * App state kept across screens (the current home, lock and key): dropped on logout and on a
 * change of language.
 */
public class AppStateCache {
    public static void resetForLogout() {
        DataCacheUtil.clear();
    }

    public static void resetForLanguage() {
        DataCacheUtil.clear();
    }
}
