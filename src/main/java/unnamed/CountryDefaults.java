/*
 * Reads the named asset as text through AssetFileReader. Only an IOException falls back to "[]";
 * other exceptions propagate to the caller.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * The country list file named, or an empty list ("[]") when the assets lack it.
 */
public class CountryDefaults {
    public static String load(Context context, String fileName) {
        try {
            return AssetFileReader.read(context, fileName);
        } catch (IOException e) {
            return "[]";
        }
    }
}
