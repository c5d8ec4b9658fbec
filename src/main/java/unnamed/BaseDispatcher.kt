/*
 * Abstract AbstractDispatcher subtype whose subclasses must implement getSelf, returning a
 * BaseDispatcher.
 */
package unnamed

abstract class BaseDispatcher:AbstractDispatcher() {
    abstract fun getSelf(): BaseDispatcher
}
