/*
 * Stand-in cloud: the notices users are asked to confirm (privacy and terms notices), those a user
 * confirmed, and the merchant's log-out, which ends the session.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginApis {
    /** The ids of the notices confirmed, by uid ("" before anyone logged in). */
    public static final Map<String, Set<Long>> CONFIRMED_NOTICES = new HashMap<>();
    /** The notices users are asked to confirm: id, type, title, url and buttonText (a one-button notice's) of each. */
    public static final List<Map<String, Object>> NOTICES = new ArrayList<>();

    private LoginApis() {
    }

    static void register() {
        CONFIRMED_NOTICES.clear();
        NOTICES.clear();
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("id", 1L);
        privacy.put("type", 1);
        privacy.put("title", "Privacy Policy");
        privacy.put("url", Cloud.CONFIG.get("privacy"));
        privacy.put("buttonText", "I know");
        NOTICES.add(privacy);
        Cloud.register("tuya.m.app.notice.list", p -> {
            if (Cloud.session == null) {
                throw new Cloud.CloudException("USER_SESSION_INVALID", "not logged in");
            }
            Set<Long> confirmed = CONFIRMED_NOTICES.getOrDefault(Cloud.session.get("uid"), Collections.emptySet());
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> notice : NOTICES) {
                if (!confirmed.contains(notice.get("id"))) {
                    open.add(notice);
                }
            }
            return open;
        });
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
