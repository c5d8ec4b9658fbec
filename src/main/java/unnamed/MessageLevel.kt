/*
 * Severity levels a message can carry, including a hidden one.
 */
package unnamed

enum class MessageLevel {
    WARNING,
    ERROR,
    HIDDEN
}
