/*
 * Wires the selection sheet's search controls once it appears, when the fragment's binding exists.
 * The search button's visibility comes from the is_search_active argument, and the query text, the
 * search view's close and the close-search button are each forwarded to the fragment through small
 * listener classes.
 */
package app.filters

import android.app.Dialog
import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.clicks.ClickDispatcher
import app.clicks.ViewEventListener
import app.selection.SearchQueryListener
import app.selection.SelectionDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Once a selection sheet shows: opens it whole and, for a searchable list, lets the search button
 * swap the title row for the search field.
 */
class DialogShowListener(private val dialog: Dialog, private val fragment: SelectionDialog<*>) :
    DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // Skips the peek height; if the sheet frame is not found, the default state stays.
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
        fragment.binding.apply {
            searchButton.isVisible = fragment.requireArguments().getBoolean("is_search_active")
            searchButton.setOnClickListener {
                header.isVisible = false
                searchPanel.isVisible = true
                // Un-iconifying opens the field for typing at once.
                searchView.isIconified = false
            }
            searchView.setOnQueryTextListener(SearchQueryListener(fragment))
            searchView.setOnCloseListener(ViewEventListener(fragment))
            closeSearch.setOnClickListener(ClickDispatcher(fragment))
        }
    }
}
