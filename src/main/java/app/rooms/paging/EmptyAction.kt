/*
 * A shared function object that does nothing when invoked.
 */
package app.rooms.paging

object EmptyAction : () -> Unit {
    override fun invoke() {

    }
}
