package app.settings

import androidx.lifecycle.Observer
import com.branelor.duquoinil.R
import com.branelor.media.settings.ui.SettingsFragment

/**
 * The settings screen's observer of its view model; [index] picks the value: 0 the schools syncing
 * (the rows wait), 1 the default school and 2 the language (shown by the binding, kept current for
 * the pickers), 3 the enabled push groups and 4 the schools of the menu (their counts).
 */
class IndexedObserver(private val fragment: SettingsFragment, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val binding = fragment.binding
        when (index) {
            // Only the value true disables the cards; false or null enables them.
            0 -> listOf(binding.languageCard, binding.schoolCard, binding.myOrganizationsCard, binding.pushGroupsCard)
                .forEach { it.isEnabled = value != true }
            // The value must be a list here, or the cast throws.
            3 -> binding.tvPushGroupsCount.text = fragment.getString(R.string.items_selected, (value as List<*>).size)
            4 -> binding.tvMyOrganizationsCount.text = fragment.getString(R.string.items_selected, (value as List<*>).size)
            else -> Unit
        }
    }
}
