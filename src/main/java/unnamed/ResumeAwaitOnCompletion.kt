/*
 * Job completion handler that resumes a continuation with the job's final result.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Incomplete

internal class ResumeAwaitOnCompletion<T>(
    job: CoroutineJob,
    private val continuation: CancellableContinuationImpl<T>
) : JobNode<CoroutineJob>(job) {
    /**
     * The cause argument is ignored, and the result is read from the job's state, which must no
     * longer be Incomplete. An exceptional completion resumes with its cause, and any other state
     * is unboxed and resumed as the value.
     */
    override fun invoke(cause: Throwable?) {
        val state = job.getState()
        if (assertionsEnabled && state is Incomplete) throw AssertionError()
        if (state is CompletedExceptionally)
            continuation.resumeWithException(state.cause)
        else
            continuation.resume(state.unboxState() as T)
    }

    override fun toString(): String =
        "ResumeAwaitOnCompletion[$continuation]"
}
