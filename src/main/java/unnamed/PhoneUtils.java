/*
 * Decides whether an account string is a phone number.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Tells phone numbers from other accounts.
 */
public final class PhoneUtils {
    /** Digits only, 5 to 15 of them. */
    public static boolean isPhoneNumber(String account) {
        // matches must fit the whole string, so "+12345" or "12 345" fail; the empty check also
        // keeps null out.
        return !TextUtils.isEmpty(account) && account.matches("\\d{5,15}");
    }
}
