package app.base3

/**
 * Reports whether the implementer can be dismissed.
 */
interface Dismissible {
    /**
     * Returns true when the implementer may be dismissed.
     */
    fun isDismissible(): Boolean
}
