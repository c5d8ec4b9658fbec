/*
 * Names three synchronization modes: SYNCHRONIZED, PUBLICATION and NONE.
 */
package unnamed

enum class SynchronizationMode {
    SYNCHRONIZED,

    PUBLICATION,

    NONE
}
