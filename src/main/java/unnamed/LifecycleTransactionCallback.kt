/*
 * Wraps a Handler.Callback to detect activity launch, pause and resume messages and report them to
 * ActivityLifecycleTracker before and after each message is handled. handleMessage first
 * classifies the message, which fires the matching "before" hook. It then lets the wrapped
 * callback handle the message, falling back to the handler's own handleMessage. Finally it runs
 * the matching "after" hook. LAUNCH, PAUSE and RESUME codes are matched directly, while
 * EXECUTE_TRANSACTION is opened by reflection on ClientTransaction to find the event inside. The
 * resume hooks are empty.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * originalCallback may be null, and then every message goes straight to handler.handleMessage.
 */
class LifecycleTransactionCallback(val handler: Handler, private val originalCallback: Handler.Callback?) : Handler.Callback {
    companion object {
        private const val LAUNCH = 100
        private const val PAUSE = 101
        private const val RESUME = 107
        private const val EXECUTE_TRANSACTION = 159
    }

    /**
     * Always returns true, so Handler's dispatch never calls handleMessage a second time after
     * this callback has already done it.
     */
    override fun handleMessage(msg: Message): Boolean {
        val info = handleTransaction(msg)
        // If the wrapped callback consumes the message, handler.handleMessage is skipped, but the
        // after hook still runs.
        if (null != originalCallback) if (originalCallback.handleMessage(msg)) {
            runAfterTransaction(info)
            return true
        }
        handler.handleMessage(msg)
        runAfterTransaction(info)
        return true
    }

    /**
     * Returns the detected event code, or msg.what when nothing matches. The before hooks fire
     * here, ahead of the real handling.
     */
    private fun handleTransaction(msg: Message): Int {
        return when (msg.what) {
            LAUNCH -> {
                launchActivity()
                LAUNCH
            }
            PAUSE -> {
                pauseActivity()
                PAUSE
            }
            RESUME -> {
                onResume()
                RESUME
            }
            EXECUTE_TRANSACTION -> {
                try {
                    // Any reflection failure is swallowed and msg.what is returned. Because
                    // EXECUTE_TRANSACTION is none of the three event codes, no after hook runs for
                    // it.
                    return resolveTransactionType(msg)
                } catch (e: Exception) {
                }
                msg.what
            }
            else -> msg.what
        }
    }

    private fun afterResume() {}

    private fun onResume() {}

    private fun runAfterTransaction(info: Int) {
        when (info) {
            LAUNCH -> afterLaunch()
            PAUSE -> afterPause()
            RESUME -> afterResume()
            else -> {
            }
        }
    }

    // Lifecycle events can arrive wrapped in a ClientTransaction; look inside it for the actual event.
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun resolveTransactionType(msg: Message): Int {
        val clientTransactionClass: Class<*> = ReflectUtil.findClass("android.app.servertransaction.ClientTransaction")
        var getCallbacksMethod: Method = ReflectUtil.findMethod(clientTransactionClass, "getCallbacks")
        // Accessibility is switched on only for the invoke and restored right after.
        var originAccessible = getCallbacksMethod.isAccessible
        if (!originAccessible) {
            getCallbacksMethod.isAccessible = true
        }
        val list = getCallbacksMethod.invoke(msg.obj) as List<*>?
        if (!originAccessible) {
            getCallbacksMethod.isAccessible = originAccessible
        }
        if (list != null && list.isNotEmpty()) {
            // Only the first callback is inspected. A launch item there wins before the lifecycle
            // state request is even read.
            if (TextUtils.equals(list[0]?.javaClass?.name, "android.app.servertransaction.LaunchActivityItem")) {
                launchActivity()
                return LAUNCH
            }
        }
        getCallbacksMethod = ReflectUtil.findMethod(clientTransactionClass, "getLifecycleStateRequest")
        originAccessible = getCallbacksMethod.isAccessible
        if (!originAccessible) {
            getCallbacksMethod.isAccessible = true
        }
        // If there is no lifecycle state request, the result is null and the method falls through
        // to return msg.what.
        val activityLifecycleItemBase = getCallbacksMethod.invoke(msg.obj)
        if (!originAccessible) {
            getCallbacksMethod.isAccessible = originAccessible
        }
        if (activityLifecycleItemBase != null) {
            // This check compares canonicalName, while the launch check compares name.
            val baseClassName = activityLifecycleItemBase.javaClass.canonicalName
            if (TextUtils.equals(baseClassName, "android.app.servertransaction.ResumeActivityItem")) {
                onResume()
                return RESUME
            } else if (TextUtils.equals(baseClassName, "android.app.servertransaction.PauseActivityItem")) {
                pauseActivity()
                return PAUSE
            }
        }
        return msg.what
    }

    private fun launchActivity() {
        ActivityLifecycleTracker.Companion.getInstance().onActivityLaunch()
    }

    private fun pauseActivity() {
        ActivityLifecycleTracker.Companion.getInstance().onActivityPause()
    }

    private fun afterLaunch() {
        ActivityLifecycleTracker.Companion.getInstance().onActivityLaunched()
    }

    private fun afterPause() {
        ActivityLifecycleTracker.Companion.getInstance().onActivityPaused()
    }
}
