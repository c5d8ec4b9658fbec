/*
 * Adapts a Kotlin lambda to Runnable, running it and discarding its result.
 */
package unnamed

/**
 * 用于kotlin的runnable的封装
 */
internal class FunctionRunnable3(val callable: () -> Any) : Runnable {

    override fun run() {
        callable()
    }
}
