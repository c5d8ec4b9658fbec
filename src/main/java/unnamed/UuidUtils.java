/*
 * Makes a random UUID string with its dashes removed, leaving 32 hex characters.
 */
package unnamed;

import java.util.UUID;

public class UuidUtils {
    public static String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid;
    }
}
