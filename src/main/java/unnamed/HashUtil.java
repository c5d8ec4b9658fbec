package unnamed;

/**
 * Utility class for hash-code-related operations and calculations.
 */
public final class HashUtil
{

    //#start constants
    /*
    Mixing constants used to spread the bits of a hash code, so that the
    hashcode buckets are filled more uniformly.
     */
    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;


    //#start methods
    public static int mixHash(int h)
    {
        // int overflow wraps by design; only the low 32 bits matter. mixHash(0) stays 0, so null
        // hashes to 0.
        h *= C1;

        h = Integer.rotateLeft(h, 15);

        h *= C2;

        return h;
    }

    public static int hashOf(Object object)
    {
        return mixHash(object == null ? 0 : object.hashCode());
    }

    public static int tableSizeFor(int expectedSize, double loadFactor)
    {

        expectedSize = Math.max(expectedSize, 2);

        int capacity = Integer.highestOneBit(expectedSize);

        // Example: expectedSize 12, loadFactor 0.75 gives highestOneBit 8, 12 > 6, so 16. Overflow
        // caps at 1 << 30.
        if (expectedSize > (int) (loadFactor * (double) capacity)) {
            capacity <<= 1;
            if (capacity <= 0) {
                return 1 << 30;
            }
        }

        return capacity;
    }
}
