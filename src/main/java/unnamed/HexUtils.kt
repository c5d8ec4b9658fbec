/*
 * Formats an int as lower-case hex padded to two digits: 10 gives "0a" and 300 gives "12c".
 */
package unnamed

object HexUtils {
    /** The value as two or more hex digits. */
    @JvmStatic
    fun toHex(value: Int): String = String.format("%02x", value)
}
