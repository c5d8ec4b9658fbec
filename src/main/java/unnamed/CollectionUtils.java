package unnamed;

/**
 * Formatting of the values shown on the tenant pages.
 */
public final class CollectionUtils {

    /** An 11-digit mobile number in groups of 3, 4 and 4 ("138 0000 0000"); any other as it is. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() == 11) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }
}
