package setup

/** What IterableWrapper runs once on each construction. */
fun interface Initializer {
    /**
     * A single method, so callers may pass a lambda.
     */
    fun initialize()
}
