/*
 * Adapts a no-argument Kotlin lambda to Runnable; run invokes it directly.
 */
package unnamed

class FunctionRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()

}
