/*
 * A NullPointerException subtype that adds nothing beyond its two constructors.
 */
package unnamed

open class FallbackNullPointerException : NullPointerException {
    constructor() : super()
    constructor(message: String?) : super(message)
}
