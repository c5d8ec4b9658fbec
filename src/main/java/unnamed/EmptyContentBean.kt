package unnamed

/**
 * The text an empty list shows in place of its rows.
 */
class EmptyContentBean(var content: String? = null)
