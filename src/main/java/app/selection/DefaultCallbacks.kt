package app.selection

import com.branelor.core_ui.models.IdName

/**
 * Callbacks of a selection sheet whose caller has nothing to do for that event.
 */
object DefaultItemCallback : (IdName) -> Unit {
    /**
     * Shared do-nothing instances; passing one means the event is ignored.
     */
    override fun invoke(item: IdName) = Unit
}

object DefaultListCallback : (List<IdName>) -> Unit {
    override fun invoke(items: List<IdName>) = Unit
}

object DefaultDismissCallback : () -> Unit {
    override fun invoke() = Unit
}
