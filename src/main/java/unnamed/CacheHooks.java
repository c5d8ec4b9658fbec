/*
 * Two static slots, each null until set, so readers must check for null before calling a policy or
 * a validator.
 */
package unnamed;

import java.util.Map;

/**
 * What the host may plug into the offline cache: its policy and a check of downloaded bodies. None
 * is plugged in until the host sets one.
 */
public class CacheHooks {
    public interface CachePolicy {
        boolean isEnabled();

        boolean shouldCache(String url);

        Map<String, RegexMatchState> getRules();

        /**
         * force is passed through to the policy, which decides whether a trim is due.
         */
        boolean needsTrim(boolean force);

        void trim();
    }

    public interface ResponseValidator {
        /**
         * Receives the downloaded bytes with their headers; onInvalid is the hook called for a
         * failed check.
         */
        boolean validate(byte[] data, Map<String, String> headers);

        void onInvalid();
    }

    private static CachePolicy cachePolicy;
    private static ResponseValidator responseValidator;

    public static CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public static ResponseValidator getResponseValidator() {
        return responseValidator;
    }
}
