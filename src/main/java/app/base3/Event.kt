package app.base3

open class Event<out T>(val content: T) {
    var handled = false

    /**
     * Returns content once, then null; the content property still reads it any time.
     */
    fun getContentIfNotHandled(): T? =
        if (handled) {
            null
        } else {
            handled = true
            content
        }

    /**
     * Returns the content whether or not it was handled, and leaves it unhandled.
     */
    fun peekContent(): T = content
}
