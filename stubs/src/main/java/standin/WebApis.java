/*
 * Stand-in cloud: the web apis (the domain white list of web pages and the JS bridge).
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebApis {
    /** The white-listed domains; the start state is this machine, where the stand-in serves pages. */
    public static final List<String> DOMAINS = new ArrayList<>();

    private WebApis() {
    }

    static void register() {
        DOMAINS.clear();
        DOMAINS.add("localhost");
        Cloud.register("app.domain.whitelist", p -> {
            Map<String, Object> answer = new HashMap<>();
            answer.put("domainWhiteList", new ArrayList<>(DOMAINS));
            return answer;
        });
    }
}
