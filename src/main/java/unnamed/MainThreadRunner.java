/*
 * Queues work on the main looper through one static Handler and tells whether the caller is on the
 * main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        // Work is always queued, even from the main thread, so it runs after the current task ends
        // and not inline.
        MAIN.post(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
