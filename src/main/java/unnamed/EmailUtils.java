package unnamed;

/**
 * Account text helpers.
 */
public final class EmailUtils {
    private EmailUtils() {
    }

    /** A mobile number as the account keeps it ("countryCode-number") without its country code. */
    public static String formatMobile(String mobile) {
        return mobile == null ? null : mobile.substring(mobile.indexOf('-') + 1);
    }
}
