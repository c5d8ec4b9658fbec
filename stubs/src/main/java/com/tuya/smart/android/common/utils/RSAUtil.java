/*
 * Stand-in for the SDK's RSA helper: generateRSAPublicKey takes "modulus\nexponent" (decimal) and
 * keeps the key; encrypt encrypts UTF-8 text with it, Base64 out ("NONE" mode is ECB in the JDK).
 */
package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class RSAUtil {
    private static PublicKey publicKey;

    private RSAUtil() {
    }

    public static PublicKey generateRSAPublicKey(String alias, String key) throws Exception {
        String[] parts = key.split("\n");
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(parts[0].trim()), new BigInteger(parts[1].trim())));
        return publicKey;
    }

    public static String encrypt(String transformation, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation.replace("/NONE/", "/ECB/"));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
