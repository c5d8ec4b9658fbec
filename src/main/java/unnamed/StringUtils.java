/*
 * Scans the text once and stops at the first character that is not a letter, digit or whitespace;
 * an empty text gives false and a null text throws.
 */
package unnamed;

/**
 * Text checks of the search screens.
 */
public final class StringUtils {

    /** True when the text holds a character that is neither a letter, a digit nor a space. */
    public static boolean containsSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }
}
