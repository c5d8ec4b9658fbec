/*
 * Resumes a coroutine continuation as a Task. run takes the stored state, installs the
 * continuation's thread context, resumes with a cancellation cause, an exception or a success
 * value, and then restores the context. Subclasses supply delegate and takeState and may override
 * onCancellation and getSuccessfulResult. Anything thrown by this machinery goes to
 * handleFatalException.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.Job

abstract class DispatchedTask<in T> (
    @JvmField
    public var resumeMode: Int
) : Task() {
    public abstract val delegate: Continuation<T>

    public abstract fun takeState(): Any?

    public open fun onCancellation(state: Any?, cause: Throwable) {}

    /**
     * Null unless state is CompletedExceptionally, in which case its cause is what the
     * continuation fails with.
     */
    public fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    @Suppress("UNCHECKED_CAST")
    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val state = takeState()
            val context = continuation.context
            val ctxThreadState = ThreadContextHelper.updateThreadContext(context, delegate.countOrElement)

            try {
                val exception = getExceptionalResult(state)
                // Only cancellable resume modes look up the Job; otherwise job is null and
                // cancellation is never checked.
                val job = if (ResumeMode.isCancellable(resumeMode)) context[Job] else null
                // Taken for a non-exceptional state whose Job returns false from a().
                // onCancellation sees the state, and the continuation fails with c(), passed
                // through StackTraceRecovery when recovery is enabled and continuation is a
                // CoroutineStackFrame.
                if (exception == null && job != null && !job.a()) {
                    val cause = job.c()
                    onCancellation(state, cause)

                    val recoveredStackTrace = if (DebugKt.isStackTraceRecoveryEnabled() && continuation is CoroutineStackFrame) {
                        StackTraceRecovery.recoverStackTrace(cause, continuation)
                    } else {
                        cause
                    }
                    continuation.resumeWith(Result.failure(recoveredStackTrace))
                } else if (exception != null) {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                }
            } finally {
                ThreadContextHelper.restoreThreadContext(context, ctxThreadState)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // Captured rather than thrown, so that a failure here can be combined with
            // fatalException below.
            val result = runCatching { taskContext.f() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    /**
     * Returns early if both are null, so cause below is never null. When both exist,
     * finallyException is added as suppressed to exception.
     */
    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            addSuppressed(exception, finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(this.delegate.context, reason)
    }
}
