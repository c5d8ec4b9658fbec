/*
 * Reads a whole asset as UTF-8 text, closing the stream, and tests whether a file is in the assets
 * root.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads text files of the app's assets.
 */
public class AssetFileReader {
    public static String read(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static boolean exists(Context context, String fileName) {
        try {
            // Only the root is listed, so a name inside a folder such as "web/index.html" gives
            // false; a listing failure also gives false.
            String[] names = context.getAssets().list("");
            return names != null && Arrays.asList(names).contains(fileName);
        } catch (IOException e) {
            return false;
        }
    }
}
