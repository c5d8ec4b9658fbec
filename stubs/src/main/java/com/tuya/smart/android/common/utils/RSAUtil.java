/*
 * Stand-in for the SDK's RSA helper: keeps the public key given (modulus and exponent, decimal,
 * one line each) and encrypts with it, Base64-encoded. RSA has no block mode, so "NONE" is "ECB".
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

    public static void generateRSAPublicKey(String alias, String key) throws Exception {
        String[] parts = key.split("\n");
        publicKey = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(parts[0]), new BigInteger(parts[1])));
    }

    public static String encrypt(String transformation, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation.replace("/NONE/", "/ECB/"));
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
