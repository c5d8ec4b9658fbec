/*
 * Tests a phone code against the comma-separated list held in string resource
 * is_mobile_register_support.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Checks on accounts against the app's configuration.
 */
public final class AccountValidator {
    private AccountValidator() {
    }

    /** Whether phone accounts of this country code are supported (is_mobile_register_support). */
    public static boolean isPhoneCodeSupported(Context context, String phoneCode) {
        // Matches whole entries only: with list "86,1", "8" fails and "1" passes. Null or empty
        // fails before the list is read.
        return !TextUtils.isEmpty(phoneCode) && Arrays.asList(
                context.getString(R.string.is_mobile_register_support).split(",")).contains(phoneCode);
    }
}
