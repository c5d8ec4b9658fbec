/*
 * Unchecked application exception, built with no message or an optional one.
 */
package unnamed

class AppException : RuntimeException {
    constructor()

    constructor(message: String?) : super(message)
}
