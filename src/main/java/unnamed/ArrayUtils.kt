/*
 * Kotlin's plus returns a new array one element longer; the given array is left unchanged.
 */
package unnamed

/**
 * Copies of arrays grown by one element at the end.
 */
object ArrayUtils {
    fun appendIntArray(array: Array<IntArray>, element: IntArray): Array<IntArray> = array + element

    fun appendInt(array: IntArray, element: Int): IntArray = array + element
}
