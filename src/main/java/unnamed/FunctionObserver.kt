/*
 * Adapts a lambda to a LiveData Observer, forwarding each changed value to it.
 */
package unnamed

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
