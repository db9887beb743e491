package app.base3

/**
 * A row's tap, handed to the row's binding, which calls [onClick] with the row's item.
 */
class ClickHandler<T> {
    /**
     * This does nothing until the screen sets it.
     */
    var onClick: (T) -> Unit = {}
}
