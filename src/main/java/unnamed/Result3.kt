/*
 * Sealed error results, each built from a throwable passed to the base constructor.
 */
package unnamed

sealed class Result3(throwable: Throwable) {
    abstract class Failure(t: Throwable) : Result3(t)
    
    data class ServerError(val s: Exception) : Result3(s)
}
