/*
 * Thread helpers: a check for whether code runs on the main looper's thread, and a factory for
 * HandlerThreads that are already started.
 */
@file:JvmName("ThreadUtils")

package unnamed

import android.os.HandlerThread
import android.os.Looper

fun isMainThread(): Boolean {
    return Thread.currentThread() == Looper.getMainLooper().thread
}

fun newHandlerThread(name: String): HandlerThread {
    val handlerThread = HandlerThread(name)
    // It is started before it is returned, so callers can ask for its looper right away.
    handlerThread.start()
    return handlerThread
}
