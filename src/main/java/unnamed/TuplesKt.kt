package unnamed

/**
 * @param A type of first param
 * @param B type of second param
 * @param a first param
 * @param b second param
 * @return Pair2 instance
 */
fun <A, B> Pair(a: A, b: B): Pair2<A, B> = Pair2<A, B>(a, b)
