/*
 * Queues callbacks of type g and hands each one a finished Task, taking every callback off the
 * queue once. The queue is created lazily on the first addTask, and the lock guards both the queue
 * and the draining flag.
 */
package unnamed;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.g;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskQueue<ResultT> {
    public final Object lock = new Object();
    public Queue<g<ResultT>> pendingTasks;
    public boolean draining;

    public final void addTask(g<ResultT> task) {
        synchronized (this.lock) {
            if (this.pendingTasks == null) {
                this.pendingTasks = new ArrayDeque<>();
            }
            this.pendingTasks.add(task);
        }
    }

    /**
     * Only one thread drains at a time: a second caller sees draining and returns, and tasks added
     * meanwhile are picked up by the running loop. The lock is released before poll.a runs, so a
     * callback may call addTask. With no queue yet, the call does nothing.
     */
    public final void drainTasks(Task<ResultT> task) {
        synchronized (this.lock) {
            if (this.pendingTasks != null) {
                if (!this.draining) {
                    this.draining = true;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        while (true) {
            g<ResultT> poll;
            synchronized (this.lock) {
                poll = this.pendingTasks.poll();
                if (poll == null) {
                    this.draining = false;
                    return;
                }
            }
            poll.a(task);
        }
    }
}
