package storage

/** What the merged mappers take from a source: a statement to run on it, its status and its state. */
interface MessageSource {
    /**
     * Both status() and state() may return null.
     */
    fun execute(statement: String)

    fun status(): Any?

    fun state(): Any?
}
