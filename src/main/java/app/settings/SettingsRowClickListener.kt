/*
 * Handles a click on one settings row, chosen by the rowIndex fixed at construction. Rows 0, 3, 4
 * and every other index build a SelectionDialog from view model data. Each attaches callbacks from
 * this package and passes the title, items, current selection and behaviour flags as Bundle
 * arguments before showing it in the fragment's child fragment manager. Row 1 opens the privacy
 * policy in the web view destination, and row 2 navigates up. The dialog callbacks later write the
 * user's choice back through the view model.
 */
package app.settings

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.selection.DefaultDismissCallback
import app.selection.DefaultItemCallback
import app.selection.DefaultListCallback
import app.selection.SelectionDialog
import com.branelor.duquoinil.R
import com.branelor.media.settings.ui.SettingsFragment
import app.di.providers.OrganizationItem
import app.di.providers.LanguageItem
import app.di.providers.PushGroupItem
import java.io.Serializable

class SettingsRowClickListener(
    val fragment: SettingsFragment,
    val rowIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (rowIndex) {
            0 -> {
                // My organizations: multi selection, at least one required
                val title = fragment.resources.getString(R.string.settings_my_organizations)
                // Items come from all schools and the preselection from the active ones, both
                // converted by toOrganizationItems.
                val items = fragment.viewModel.toOrganizationItems(fragment.viewModel.schools)
                val selectedItems = fragment.viewModel.toOrganizationItems(fragment.viewModel.activeSchools)
                // Only the list callback does work here; single-item taps and dismissal use the
                // default callbacks, and the changed list is applied by MySchoolsSelectedAction.
                val onItemsChanged = MySchoolsSelectedAction(fragment)
                val dialog = SelectionDialog<OrganizationItem>()
                dialog.onItemSelected = DefaultItemCallback
                dialog.onItemsChanged = onItemsChanged
                dialog.onDismissed = DefaultDismissCallback
                val bundle = Bundle()
                // Every dialog branch here sets the same six argument keys, so a new dialog row
                // should supply all of them as well.
                bundle.putString("title", title)
                bundle.putSerializable("items", items as Serializable)
                bundle.putSerializable("selected_items", selectedItems as Serializable)
                bundle.putBoolean("single_selection", false)
                bundle.putBoolean("min_one_selected", true)
                bundle.putBoolean("list_headers", false)
                bundle.putBoolean("is_search_active", false)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "javaClass")
            }
            1 -> {
                // Opens the web view graph with the privacy policy URL and title from string
                // resources, passed as url and title arguments with no nav options or extras.
                val navController = fragment.findNavController()
                val url = fragment.resources.getString(R.string.privacy_policy_url)
                val title = fragment.resources.getString(R.string.privacy_policy_title)
                navController.navigate(
                    R.id.webview_fragment_nav_graph,
                    bundleOf("url" to url, "title" to title),
                    null,
                    null
                )
            }
            // Row 2 leaves settings by navigating up in the fragment's nav graph.
            2 -> fragment.findNavController().navigateUp()
            3 -> {
                // Default language: single selection with search
                val title = fragment.resources.getString(R.string.settings_default_language)
                // The whole language array is shown, and the preselection below is the entries
                // whose name equals the current language's name.
                val languages = fragment.viewModel.languages.value.toTypedArray()
                // When no language is selected, a new LanguageItem is compared instead, and the
                // filter keeps entries whose name equals its name.
                val selectedLanguage = fragment.viewModel.selectedLanguage.value ?: LanguageItem()
                val onItemSelected = LanguageSelectedAction(fragment)
                // Dismissing this dialog calls LanguageClearAction, which resets the language,
                // while picking an entry applies it through LanguageSelectedAction.
                val onDismissed = LanguageClearAction(fragment)
                val selectedItems = languages.filter { it.name == selectedLanguage.name }.toTypedArray()
                val dialog = SelectionDialog<LanguageItem>()
                dialog.onItemSelected = onItemSelected
                dialog.onItemsChanged = DefaultListCallback
                dialog.onDismissed = onDismissed
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putSerializable("items", languages as Serializable)
                bundle.putSerializable("selected_items", selectedItems as Serializable)
                bundle.putBoolean("single_selection", true)
                bundle.putBoolean("min_one_selected", false)
                bundle.putBoolean("list_headers", false)
                bundle.putBoolean("is_search_active", true)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "javaClass")
            }
            4 -> {
                // Default organization: single selection, one required
                val title = fragment.resources.getString(R.string.settings_default_organization)
                val items = fragment.viewModel.toOrganizationItems(fragment.viewModel.schools)
                // If there is no current school, an OrganizationItem with id 0 and an empty name
                // is preselected, so selected_items always holds exactly one element.
                val selectedOrganization =
                    fragment.viewModel.currentSchool.value ?: OrganizationItem(0L, "")
                // Choosing an organization calls OrganizationSelectedAction, which selects it in
                // the repository by id; list changes and dismissal use the default callbacks.
                val onItemSelected = OrganizationSelectedAction(fragment)
                val selectedItems = arrayOf(selectedOrganization)
                val dialog = SelectionDialog<OrganizationItem>()
                dialog.onItemSelected = onItemSelected
                dialog.onItemsChanged = DefaultListCallback
                dialog.onDismissed = DefaultDismissCallback
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putSerializable("items", items as Serializable)
                bundle.putSerializable("selected_items", selectedItems as Serializable)
                bundle.putBoolean("single_selection", true)
                bundle.putBoolean("min_one_selected", true)
                bundle.putBoolean("list_headers", false)
                bundle.putBoolean("is_search_active", false)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "javaClass")
            }
            else -> {
                // Push notification groups: multi selection with headers
                val title = fragment.resources.getString(R.string.settings_push_notifications)
                // Both arrays fall back to empty when groupsBySchool or enabledGroups has no
                // value, so the dialog can open with nothing listed or checked.
                val items = fragment.viewModel.groupsBySchool.value?.toTypedArray() ?: emptyArray<PushGroupItem>()
                val selectedItems =
                    fragment.viewModel.enabledGroups.value?.toTypedArray() ?: emptyArray<PushGroupItem>()
                // Changes go to PushGroupsSelectedAction, which enables added groups and disables
                // removed ones.
                val onItemsChanged = PushGroupsSelectedAction(fragment)
                val dialog = SelectionDialog<PushGroupItem>()
                dialog.onItemSelected = DefaultItemCallback
                dialog.onItemsChanged = onItemsChanged
                dialog.onDismissed = DefaultDismissCallback
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putSerializable("items", items as Serializable)
                bundle.putSerializable("selected_items", selectedItems as Serializable)
                bundle.putBoolean("single_selection", false)
                bundle.putBoolean("min_one_selected", false)
                bundle.putBoolean("list_headers", true)
                bundle.putBoolean("is_search_active", false)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, "javaClass")
            }
        }
    }
}
