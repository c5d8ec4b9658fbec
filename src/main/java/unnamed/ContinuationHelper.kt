/*
 * Offers one static helper that wraps a DisposableHandle in DisposableHandleWrapper and passes
 * that wrapper to the continuation's a method.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

class ContinuationHelper {
    companion object{
        @JvmStatic
        fun disposeOnCancel(
            continuation: CancellableContinuation<*>,
            handle: DisposableHandle
        ){
            val wrapper = DisposableHandleWrapper(handle)
            continuation.a(wrapper)
        }
    }

}
