/*
 * Continuation base that holds a coroutine context and wraps itself through that context's
 * ContinuationInterceptor on demand. The context is given directly or taken from the completion.
 * intercepted() builds the wrapper once and caches it; releaseIntercepted() hands it back to the
 * interceptor and leaves a released marker in the cache.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * 带协程上下文并缓存拦截后续体的抽象续体。
 * 未传入上下文时使用completion的上下文。
 * */
abstract class AbstractContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?,
    ) : BaseContinuationImpl(completion
) {
            constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

            /**
             * Throws NullPointerException when no context was passed and the completion was null.
             */
            override val context: CoroutineContext
                get() = _context!!

            // 缓存拦截后的续体
            @Transient
            private var intercepted: Continuation<Any?>? = null

            /**
             * 返回经上下文中的ContinuationInterceptor拦截后的续体，没有拦截器时返回自身；结果会被缓存。
             * */
            fun intercepted(): Continuation<Any?> {
                // After releaseIntercepted the cache holds ReleasedContinuation, so later calls
                // return that marker instead of intercepting again.
                return intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                    .also { intercepted = it }
            }

            override fun releaseIntercepted() {
                val intercepted = intercepted
                // A cached value other than this exists only if an interceptor was present, which
                // keeps the !! below from failing.
                if (intercepted != null && intercepted !== this) {
                    context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
                }
                // 标记为已释放
                this.intercepted = ReleasedContinuation
            }
        }
