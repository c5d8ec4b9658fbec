/*
 * Stand-in cloud: the notices a user confirmed (privacy and terms notices) and the merchant's
 * log-out, which ends the session.
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class LoginApis {
    /** The ids of the notices confirmed, by uid ("" before anyone logged in). */
    public static final Map<String, Set<Long>> CONFIRMED_NOTICES = new HashMap<>();

    private LoginApis() {
    }

    static void register() {
        CONFIRMED_NOTICES.clear();
        Cloud.register("tuya.m.app.notice.confirm", p -> {
            String uid = Cloud.session == null ? "" : (String) Cloud.session.get("uid");
            CONFIRMED_NOTICES.computeIfAbsent(uid, k -> new LinkedHashSet<>())
                    .add(((Number) p.get("noticeId")).longValue());
            return Boolean.TRUE;
        });
        Cloud.register("merchant.user.logout", p -> {
            if (Cloud.session == null || !Cloud.session.get("uid").equals(p.get("uid"))) {
                throw new Cloud.CloudException("USER_SESSION_INVALID", "not logged in");
            }
            Cloud.session = null;
            return "logged out";
        });
    }
}
