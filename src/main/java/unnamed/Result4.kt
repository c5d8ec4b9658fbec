/*
 * Holds either a success value or an error value; fold runs the matching function and returns its
 * result as Any, so callers must cast it, and toString names the variant.
 */
package unnamed

sealed class Result4<out L, out R> {
    data class Success<out R>(val data: R) : Result4<Nothing, R>()
    data class Error<out L>(val failure: L) : Result4<L, Nothing>()

    fun fold(onError: (L) -> Any, onSuccess: (R) -> Any): Any {
        return when(this){
            is Error -> onError.invoke(this.failure)
            is Success -> onSuccess.invoke(this.data)
        }
    }

    override fun toString(): String {
        return when(this){
            is Success<R> -> "Success[data=$data]"
            is Error<L> -> "Error[failure=$failure]"
        }
    }
}
