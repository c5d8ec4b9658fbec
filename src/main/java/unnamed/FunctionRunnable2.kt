/*
 * Adapts a no-argument Kotlin function to Runnable and discards its return value.
 */
package unnamed

class FunctionRunnable2(private val function: Function0<*>) : Runnable {
    override fun run() {
        function.invoke()
    }
}
