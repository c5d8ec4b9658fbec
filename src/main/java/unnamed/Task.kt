/*
 * Runnable base holding a submission time and task context, defaulting to zero and
 * TaskContexts.defaultContext.
 */
package unnamed

import kotlinx.coroutines.scheduling.TaskContext

abstract class Task(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {
    constructor() : this(0L, TaskContexts.defaultContext)
}
