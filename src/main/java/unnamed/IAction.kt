package unnamed

/**
 * A tapped panel-more item: its action id and parameter (the footer's removal kind).
 */
class IAction(val action: Int, val param: String?)
