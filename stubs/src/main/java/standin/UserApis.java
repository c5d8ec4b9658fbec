/*
 * Stand-in cloud: the user apis (verification codes by phone or email, log-in with a code; the
 * account's info, its password check and its log-off).
 */
package standin;

import com.tuya.smart.android.common.utils.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

final class UserApis {
    /** The private keys of the password-check tokens handed out. */
    static final Map<String, PrivateKey> TOKENS = new HashMap<>();
    private UserApis() {
    }

    @SuppressWarnings("unchecked")
    static void register() {
        Cloud.register("tuya.m.user.mobile.sendcode", p -> sendCode(p, (String) p.get("mobile")));
        Cloud.register("tuya.m.user.email.code.send", p -> sendCode(p, (String) p.get("email")));
        Cloud.register("tuya.m.user.mobile.code.login", p -> loginWithCode(p, (String) p.get("mobile")));
        Cloud.register("tuya.m.user.email.code.login", p -> loginWithCode(p, (String) p.get("email")));
        // the SDK user API's own requests
        Cloud.register("user.register", p -> {
            String key = checkCode(p, (String) p.get("username"), true);
            if (Cloud.ACCOUNTS.containsKey(key)) {
                throw new Cloud.CloudException("IS_EXISTS", "the account is already registered");
            }
            Map<String, Object> account = newAccount(p.get("countryCode"), (String) p.get("username"));
            account.put("password", p.get("password"));
            passwordSet(account);
            Cloud.ACCOUNTS.put(key, account);
            return account;
        });
        Cloud.register("user.password.login", p -> {
            Map<String, Object> account = Cloud.ACCOUNTS.get(Cloud.key(p.get("countryCode"), p.get("username")));
            if (account == null || !p.get("password").equals(account.get("password"))) {
                throw new Cloud.CloudException("USER_PASSWD_WRONG", "wrong account or password");
            }
            Cloud.session = account;
            return account;
        });
        Cloud.register("user.password.reset", p -> {
            String key = checkCode(p, (String) p.get("username"), true);
            Map<String, Object> account = Cloud.ACCOUNTS.get(key);
            if (account == null) {
                throw new Cloud.CloudException("USER_NOT_EXISTS", "the account does not exist");
            }
            account.put("password", p.get("password"));
            passwordSet(account);
            return Boolean.TRUE;
        });
        // the code stays valid for the request that uses it
        Cloud.register("user.code.check", p -> {
            checkCode(p, (String) p.get("username"), false);
            return Boolean.TRUE;
        });
        // the session's account; extras.passwordSet 1 when it has a password
        Cloud.register("tuya.m.user.info.get", p -> {
            Map<String, Object> extras = new HashMap<>();
            extras.put("passwordSet", session().get("password") != null ? 1 : 0);
            Map<String, Object> info = new HashMap<>(session());
            info.remove("password");
            info.put("extras", extras);
            return info;
        });
        // the log-off screens' log-off: the account's deletion is pending from now (named as ApartmentUser
        // names it) and its session ends
        Cloud.register("user.account.cancel", p -> {
            Map<String, Object> extras = (Map<String, Object>) session().get("extras");
            extras.put("hasDelJob", true);
            extras.put("gmtDelJobCreate", System.currentTimeMillis());
            // Log-off here only marks the deletion as pending in extras and clears Cloud.session;
            // the account stays in Cloud.ACCOUNTS, so a later log-in with the same username still
            // finds it.
            Cloud.session = null;
            return Boolean.TRUE;
        });
        // a token and the RSA public key (decimal modulus and exponent) to send the password digest with
        Cloud.register("tuya.m.user.password.check.token.create", p -> {
            session();
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                KeyPair pair = generator.generateKeyPair();
                String token = Cloud.newId("token");
                TOKENS.put(token, pair.getPrivate());
                RSAPublicKey key = (RSAPublicKey) pair.getPublic();
                Map<String, Object> answer = new HashMap<>();
                answer.put("token", token);
                answer.put("publicKey", key.getModulus().toString());
                answer.put("exponent", key.getPublicExponent().toString());
                return answer;
            } catch (GeneralSecurityException e) {
                throw new Cloud.CloudException("RSA_ERROR", e.getMessage());
            }
        });
        // params token, passwd (the password's MD5 digest, Base64; RSA-encrypted when ifencrypt is 1)
        Cloud.register("tuya.m.user.password.check", p -> {
            Object password = session().get("password");
            PrivateKey key = TOKENS.remove(p.get("token"));
            String digest = (String) p.get("passwd");
            try {
                if (Integer.valueOf(1).equals(p.get("ifencrypt")) && key != null) {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    digest = new String(cipher.doFinal(Base64.getDecoder().decode(digest)), StandardCharsets.UTF_8);
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                digest = null;
            }
            if (password == null || !MD5Util.md5AsBase64((String) password).equals(digest)) {
                throw new Cloud.CloudException("USER_PASSWD_WRONG", "wrong password");
            }
            return Boolean.TRUE;
        });
    }

    static Map<String, Object> session() throws Cloud.CloudException {
        if (Cloud.session == null) {
            throw new Cloud.CloudException("USER_SESSION_INVALID", "not logged in");
        }
        return Cloud.session;
    }

    /** Sends a new code to the account; an optional type checks it: 1 register (new), 3 reset (known). */
    static Object sendCode(Map<String, Object> p, String account) throws Cloud.CloudException {
        if (account == null || account.trim().isEmpty()) {
            throw new Cloud.CloudException("USER_NAME_IS_EMPTY", "account is empty");
        }
        String key = Cloud.key(p.get("countryCode"), account);
        Object type = p.get("type");
        if (Integer.valueOf(1).equals(type) && Cloud.ACCOUNTS.containsKey(key)) {
            throw new Cloud.CloudException("IS_EXISTS", "the account is already registered");
        }
        if (Integer.valueOf(3).equals(type) && !Cloud.ACCOUNTS.containsKey(key)) {
            throw new Cloud.CloudException("USER_NOT_EXISTS", "the account does not exist");
        }
        // The new code is only stored in Cloud.SENT_CODES under the country-code and account key,
        // and nothing here delivers it by SMS or email as the Tuya cloud does, so a caller has to
        // read it from SENT_CODES to pass the later code check.
        Cloud.SENT_CODES.put(key, Cloud.newCode());
        return Boolean.TRUE;
    }

    /** Logs in with the code sent, registering the account on its first log-in. */
    static Object loginWithCode(Map<String, Object> p, String username) throws Cloud.CloudException {
        String key = checkCode(p, username, true);
        Map<String, Object> account = Cloud.ACCOUNTS.get(key);
        if (account == null) {
            account = newAccount(p.get("countryCode"), username);
            Cloud.ACCOUNTS.put(key, account);
        }
        Cloud.session = account;
        return account;
    }

    /** Checks the code sent to username; use spends it. */
    static String checkCode(Map<String, Object> p, String username, boolean use) throws Cloud.CloudException {
        String key = Cloud.key(p.get("countryCode"), username);
        String sent = Cloud.SENT_CODES.get(key);
        if (sent == null || !sent.equals(p.get("code"))) {
            throw new Cloud.CloudException("VERIFICATION_CODE_ERROR", "wrong verification code");
        }
        if (use) {
            Cloud.SENT_CODES.remove(key);
        }
        return key;
    }

    static Map<String, Object> newAccount(Object countryCode, String username) {
        Map<String, Object> account = new HashMap<>();
        account.put("uid", Cloud.newId("uid"));
        account.put("username", username);
        account.put("phoneCode", countryCode);
        if (username.contains("@")) {
            account.put("email", username);
        } else {
            account.put("mobile", countryCode + "-" + username);
        }
        account.put("nickName", username);
        Map<String, Object> extras = new HashMap<>();
        extras.put("passwordSet", 0);
        account.put("extras", extras);
        return account;
    }

    @SuppressWarnings("unchecked")
    static void passwordSet(Map<String, Object> account) {
        ((Map<String, Object>) account.get("extras")).put("passwordSet", 1);
    }
}
