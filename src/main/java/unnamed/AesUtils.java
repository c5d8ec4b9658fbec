/*
 * Static wrappers around AesCipher that set the algorithm to "AES", take the key string's bytes as
 * the key and run one encrypt or decrypt. An empty or null key, or any exception thrown by the
 * cipher, gives an empty string rather than an error.
 */
package unnamed;

import android.text.TextUtils;

public class AesUtils {
    public static String encrypt(String data, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key)) {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setAlgorithm("AES");
            // getBytes with no argument encodes with the platform default charset.
            aesCipher.setKey(key.getBytes());

            try {
                result = aesCipher.encrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String decrypt(String data, String key) {
        String result = "";
        if (!TextUtils.isEmpty(key)) {
            AesCipher aesCipher = new AesCipher();
            aesCipher.setAlgorithm("AES");
            aesCipher.setKey(key.getBytes());

            try {
                result = aesCipher.decrypt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
