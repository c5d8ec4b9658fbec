/*
 * Test helper that logs an account in through Cloud's code-login calls. It picks the email or
 * mobile pair of APIs by whether the account contains @, and returns the uid from the login
 * result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;

/** Logs a user in at the stand-in cloud with the code it sends, as the code-login screens do. */
final class CloudLogin {
    private CloudLogin() {
    }

    /** Returns the uid. */
    static String login(String countryCode, String account) throws Cloud.CloudException {
        boolean email = account.contains("@");
        Map<String, Object> p = new HashMap<>();
        p.put("countryCode", countryCode);
        p.put(email ? "email" : "mobile", account);
        Cloud.call(email ? "tuya.m.user.email.code.send" : "tuya.m.user.mobile.sendcode", p);
        // The sent code is read back from Cloud.SENT_CODES under the country-code and account key,
        // and added to the same map the send call used.
        p.put("code", Cloud.SENT_CODES.get(Cloud.key(countryCode, account)));
        Map<?, ?> user = (Map<?, ?>) Cloud.call(email ? "tuya.m.user.email.code.login" : "tuya.m.user.mobile.code.login", p);
        return (String) user.get("uid");
    }
}
