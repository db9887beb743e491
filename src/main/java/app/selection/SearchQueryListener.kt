/*
 * Narrows the dialog's unfiltered list to items whose names start with the query, ignoring case,
 * and shows the full list again on submit.
 */
package app.selection

import androidx.appcompat.widget.SearchView
import com.branelor.core_ui.models.IdName

class SearchQueryListener(private val dialog: SelectionDialog<*>) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        dialog.adapter.submitList(dialog.list)
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        dialog.adapter.submitList(
            dialog.list.filter {
                val name: String? = (it.name)
                // An empty or null query matches every named item; items with a null name never
                // match.
                name?.startsWith(query.orEmpty(), ignoreCase = true) ?: false
            }
        )

        return true
    }
}
