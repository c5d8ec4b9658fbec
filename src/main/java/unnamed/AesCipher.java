/*
 * Encrypts text as UTF-8 and writes the bytes as upper-case hex, and reverses both steps to
 * decrypt. setAlgorithm and setKey must both be called first, since every call builds a new Cipher
 * from them.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric cipher over text: the algorithm and key are set first; ciphertext is written as
 * upper-case hex.
 */
public class AesCipher {
    private String algorithm;
    private byte[] key;

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String encrypt(String data) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : out) {
            // Each byte becomes exactly two digits, e.g. 10 gives "0A" and -1 gives "FF", which
            // decrypt relies on.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public String decrypt(String data) throws Exception {
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) {
            // Reads the hex two digits at a time; "FF" parses to 255 and the cast gives -1. An odd
            // trailing digit is dropped because the length is halved.
            in[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        return cipher;
    }
}
