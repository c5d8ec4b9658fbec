/*
 * Extension helpers on LifecycleOwner that subscribe a lambda to a LiveData through
 * FunctionObserver, bound to the owner's lifecycle.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Same as observe, but fixed to LiveData carrying Result3.
 */
fun <L: LiveData<Result3>> LifecycleOwner.failure(liveData: L, body: (Result3) -> Unit) = liveData.observe(
    this,
    FunctionObserver(body)
)

/**
 * 封装liveData添加扩展函数，方便使用
 * @param liveData
 * @param body : (T)         --> 收到数据时调用的函数
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, FunctionObserver(body))
}
