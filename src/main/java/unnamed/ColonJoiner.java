/*
 * Joins two or three strings with a colon between each, presizing the StringBuilder to the exact
 * result length so it never has to grow.
 */
package unnamed;

public final class ColonJoiner {

    public static String joinWithColon(String str0, String str1) {
        int length0 = str0.length();
        // A null str1 is sized as "null", the same four characters append writes; str0 is read
        // directly, so it must not be null.
        int length1 = String.valueOf(str1).length();
        return new StringBuilder(1 + length0 + length1).append(str0).append(":").append(str1).toString();
    }

    public static String joinWithColon(String str0, String str1, String str2) {
        int length0 = str0.length();
        int length1 = String.valueOf(str1).length();
        int length2 = String.valueOf(str2).length();
        return new StringBuilder(2 + length0 + length1 + length2).append(str0).append(":").append(str1).append(":").append(str2).toString();
    }

}
