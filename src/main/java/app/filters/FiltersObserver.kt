package app.filters

import androidx.lifecycle.Observer

/**
 * kind 0 follows the done button: the confirmed filter is selected, or the filter is cleared when
 * none is checked. kind 1 follows the clear button. Either closes the sheet.
 */
class FiltersObserver(private val fragment: FiltersDialogFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value other than a Long, null included, takes the clearing path, even for kind 0.
        if (kind == 0 && value is Long) {
            fragment.onSelected?.invoke(value)
        } else {
            fragment.onDismiss?.invoke()
        }
        // The sheet is dismissed in every case, after the callback.
        fragment.dismiss()
    }
}
