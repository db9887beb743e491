/*
 * A shared function object whose invocation does nothing.
 */
package app.rooms.paging

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
