package unnamed

/**
 * Posted on the SDK event bus while the user removes their own key to a lock (true), and again with
 * false when that removal failed.
 */
class SelfRemoveEvent(val isSelfRemove: Boolean = true)
