/*
 * Stand-in cloud: the user apis (verification codes, registration, log-in, password reset).
 */
package standin;

import java.util.HashMap;
import java.util.Map;

final class UserApis {
    private UserApis() {
    }

    static void register() {
        // params: countryCode, username, type (1 register, 2 log in, 3 reset password)
        Cloud.register("user.code.send", p -> {
            String account = (String) p.get("username");
            if (account == null || account.trim().isEmpty()) {
                throw new Cloud.CloudException("USER_NAME_IS_EMPTY", "account is empty");
            }
            String key = Cloud.key(p.get("countryCode"), account);
            int type = ((Number) p.get("type")).intValue();
            if (type == 1 && Cloud.ACCOUNTS.containsKey(key)) {
                throw new Cloud.CloudException("USER_NAME_IS_EXIST", "the account is already registered");
            }
            if (type == 3 && !Cloud.ACCOUNTS.containsKey(key)) {
                throw new Cloud.CloudException("USER_NOT_EXISTS", "the account does not exist");
            }
            Cloud.SENT_CODES.put(key, Cloud.newCode());
            return Boolean.TRUE;
        });
        // params: countryCode, username, code; logs in, registering a new account on first use
        Cloud.register("user.login.code", p -> {
            String key = checkCode(p);
            Map<String, Object> account = Cloud.ACCOUNTS.get(key);
            if (account == null) {
                account = newAccount(p);
                Cloud.ACCOUNTS.put(key, account);
            }
            Cloud.session = account;
            return account;
        });
    }

    static String checkCode(Map<String, Object> p) throws Cloud.CloudException {
        String key = Cloud.key(p.get("countryCode"), p.get("username"));
        String sent = Cloud.SENT_CODES.get(key);
        if (sent == null || !sent.equals(p.get("code"))) {
            throw new Cloud.CloudException("VERIFICATION_CODE_ERROR", "wrong verification code");
        }
        Cloud.SENT_CODES.remove(key);
        return key;
    }

    static Map<String, Object> newAccount(Map<String, Object> p) {
        Map<String, Object> account = new HashMap<>();
        String username = (String) p.get("username");
        account.put("uid", Cloud.newId("uid"));
        account.put("username", username);
        account.put("phoneCode", p.get("countryCode"));
        if (username.contains("@")) {
            account.put("email", username);
        } else {
            account.put("mobile", p.get("countryCode") + "-" + username);
        }
        account.put("nickName", username);
        return account;
    }
}
