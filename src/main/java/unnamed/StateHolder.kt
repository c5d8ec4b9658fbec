package unnamed

/**
 * Both listener and config start null until assigned.
 */
class StateHolder {
    var listener: PageController.PageListener? = null
    var config: PageSettings? = null

    // Always fails with a NullPointerException.
    fun fail() {
        throw NullPointerException()
    }
}
