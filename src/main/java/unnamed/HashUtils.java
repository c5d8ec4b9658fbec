/*
 * Turns strings and byte arrays into lower-case hex MD5 digests, which serve as cache keys for
 * urls.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 keys of cached urls and hashes of their data.
 */
public class HashUtils {
    public static String hashUrl(String url) {
        // The url is encoded as UTF-8, so the same url always gives the same 32-digit key. A null
        // url gives null.
        return url == null ? null : hashBytes(url.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5, or null when no MD5 is at hand. */
    public static String hashBytes(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Formatter treats a negative byte as unsigned, so each byte gives exactly two
                // digits; for example, -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
