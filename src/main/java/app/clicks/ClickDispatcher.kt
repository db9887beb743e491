/*
 * Routes every click to one of about twenty screen-specific actions, picked by an integer case id
 * fixed at construction. Each public secondary constructor takes one concrete screen, view or
 * holder type and binds it to its own id, and the private primary constructor keeps callers from
 * pairing an id with the wrong object. On a click, onClick switches on that id, casts the stored
 * object back to the matching type and runs that branch, which may navigate, dismiss, validate
 * input or start an animation. No state is kept between clicks except what the target objects
 * themselves hold, such as the switch's running animator set.
 */
package app.clicks

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import app.clicks2.AthleticsFragmentObserver
import app.base3.OnboardingDialogFragment
import app.base3.showStatusSnackbarRes
import com.branelor.app.documents.ui.DocumentsDetailFragment
import com.branelor.app.documents.ui.DocumentsFragment
import com.branelor.app.documents.ui.DownloadFileDialog
import com.branelor.attachments.AttachmentViewerFragment
import com.branelor.class_section_menu.ClassSectionMenuFragment
import com.branelor.core_ui.customviews.BranelorSwitch
import com.branelor.core_ui.customviews.ExpandableTextView
import com.branelor.core_ui.webview.WebViewFragment
import com.branelor.duquoinil.R
import com.branelor.gallery.GalleryActivity
import com.branelor.media.athletics.ui.AthleticsFragment
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.rooms.message_thread.ui.MessageThreadFragment
import com.branelor.rooms.message_thread.ui.MessagesThreadMembersFragment
import com.branelor.rooms.messages.list.ui.MessagesListFragment
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import app.attachments2.DriveLinkFragment
import app.attachments2.LinkFragment
import mappers.TextInputHolder
import app.messages.ui.MessageIdEvent
import app.di.providers.OrganizationItem
import app.menu.schools.SubscribeSchoolsFragment
import app.selection.DefaultDismissCallback
import app.selection.DefaultItemCallback
import app.selection.SelectionDialog
import settings.SettingsMenuFragment
import switchanim.SwitchAnimEndListener
import switchanim.SwitchAnimStartListener
import switchanim.SwitchAnimUpdateListener
import utils.BooleanUtils

/**
 * Click listener whose action is chosen by [caseId]; [dispatchClick] is the object the action works on.
 */
class ClickDispatcher private constructor(@JvmField val caseId: Int, @JvmField val dispatchClick: Any) : View.OnClickListener {

    /**
     * Each branch casts the stored object to the type its constructor accepted, so the cast holds
     * only while the constructors and ids stay paired one to one; changing an id in one place
     * without the other gives a ClassCastException at click time.
     */
    override fun onClick(v: View?) {
        when (caseId) {
            0 -> {
                val fragment = dispatchClick as DocumentsDetailFragment
                fragment.requireActivity().onBackPressed()
            }
            1 -> {
                val fragment = dispatchClick as DocumentsFragment
                fragment.closeSearch()
            }
            2 -> {
                // Removing the id from the DownloadManager cancels the download and deletes any
                // partial file before the dialog goes away; the dialog may be null, hence the safe
                // call.
                val downloadDialog = dispatchClick as DownloadFileDialog
                downloadDialog.downloadManager.remove(downloadDialog.downloadId)
                downloadDialog.dialog?.dismiss()
            }
            3 -> {
                val fragment = dispatchClick as SubscribeSchoolsFragment
                fragment.dismiss()
            }
            4 -> {
                val fragment = dispatchClick as SettingsMenuFragment
                NavHostFragment.findNavController(fragment).navigate(R.id.settings_nav_graph, null, null, null)
            }
            5 -> {
                val fragment = dispatchClick as AttachmentViewerFragment
                fragment.requireActivity().onBackPressed()
            }
            // Only the validity check and the error string differ between this branch and the
            // next; on success the link goes to the callback before the dialog is dismissed, on
            // failure the input is flagged and a snackbar is shown on the binding root.
            6 -> {
                val fragment = dispatchClick as DriveLinkFragment
                if (BooleanUtils.isValid(fragment.binding.linkInput.text.toString())) {
                    val link = fragment.binding.linkInput.text.toString()
                    fragment.onLinkInserted.invoke(link)
                    fragment.dismiss()
                } else {
                    fragment.binding.linkInput.setError(true)
                    fragment.binding.root.showStatusSnackbarRes(R.string.google_drive_link_error)
                }
            }
            7 -> {
                val fragment = dispatchClick as LinkFragment
                // URLUtil.isNetworkUrl accepts only http and https URLs, so other text or schemes
                // fall into the error path.
                if (URLUtil.isNetworkUrl(fragment.binding.linkInput.text.toString())) {
                    val link = fragment.binding.linkInput.text.toString()
                    fragment.onLinkInserted.invoke(link)
                    fragment.dismiss()
                } else {
                    fragment.binding.linkInput.setError(true)
                    fragment.binding.root.showStatusSnackbarRes(R.string.link_error)
                }
            }
            8 -> {
                val fragment = dispatchClick as ClassSectionMenuFragment
                fragment.requireActivity().onBackPressed()
            }
            9 -> {
                val fragment = dispatchClick as OnboardingDialogFragment
                // onAccept is optional and may be null; the dialog is dismissed whether or not a
                // callback was set.
                fragment.onAccept?.invoke()
                fragment.dismiss()
            }
            // The active and inactive colours swap with the checked state: when checked, the first
            // text heads to primaryColor and the second to onPrimaryColor, and when unchecked the
            // reverse. Each animation starts from the text's current default colour, so a click
            // during a running animation picks up from wherever it stopped.
            10 -> {
                val branelorSwitch = dispatchClick as BranelorSwitch
                val primaryActiveColor = branelorSwitch.normalizeColor(if (branelorSwitch.checked) branelorSwitch.primaryColor else branelorSwitch.onPrimaryColor)
                val primaryInactiveColor = branelorSwitch.normalizeColor(if (branelorSwitch.checked) branelorSwitch.onPrimaryColor else branelorSwitch.primaryColor)
                val primaryColorEnd = branelorSwitch.normalizeColor(branelorSwitch.binding.firstText.textColors.defaultColor)
                val onPrimaryColorEnd = branelorSwitch.normalizeColor(branelorSwitch.binding.secondText.textColors.defaultColor)
                val primaryAnimator = ValueAnimator.ofArgb(primaryColorEnd, primaryActiveColor).apply {
                    // The integer handed to each SwitchAnimUpdateListener (0, 1, 2) is the only
                    // thing telling the three listeners apart.
                    addUpdateListener(SwitchAnimUpdateListener(branelorSwitch, 0))
                }
                val onPrimaryAnimator = ValueAnimator.ofArgb(onPrimaryColorEnd, primaryInactiveColor).apply {
                    addUpdateListener(SwitchAnimUpdateListener(branelorSwitch, 1))
                }

                // The indicator's horizontal bias is its position in the ConstraintLayout; when
                // checked it animates to 0f, otherwise to 1f. For example, an unchecked switch
                // whose indicator sits at bias 0.4 after an interrupted animation moves from 0.4
                // to 1f.
                val paddingEnd = (branelorSwitch.binding.indicator.layoutParams as ConstraintLayout.LayoutParams).horizontalBias
                val newPaddingEnd = if (branelorSwitch.checked) 0f else 1f
        
                val startConstraintChange = ValueAnimator.ofFloat(paddingEnd, newPaddingEnd).apply {
                    addUpdateListener(
                            SwitchAnimUpdateListener(
                                    branelorSwitch,
                                    2
                            )
                    )
                }

                // A previous animation is cancelled first so two sets never write colours and bias
                // at the same time.
                branelorSwitch.animatorSet?.run { this.cancel() }
                branelorSwitch.animatorSet = AnimatorSet().apply {
                    // The duration set on an AnimatorSet, 300 ms, applies to all three child
                    // animators, which play in parallel.
                    duration = 300
                    addListener(SwitchAnimStartListener(branelorSwitch))
                    addListener(SwitchAnimEndListener(branelorSwitch))
                    playTogether(primaryAnimator, onPrimaryAnimator, startConstraintChange)
                }.apply { start() }
            }
            11 -> {
                val textView = dispatchClick as ExpandableTextView
                // The delayed transition must begin before toggle() changes the layout so that the
                // parent animates the size change; if the parent is not a ViewGroup, the text
                // toggles without a transition.
                if (textView.parent is ViewGroup) {
                    TransitionManager.beginDelayedTransition(textView.parent as ViewGroup)
                }
                textView.toggle()
            }
            // Forwards the click, including the same view, to the wrapped listener unchanged.
            12 -> (dispatchClick as View.OnClickListener).onClick(v)
            13 -> {
                val fragment = dispatchClick as WebViewFragment
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            14 -> {
                val activity = dispatchClick as GalleryActivity
                activity.finish()

            }
            15 -> {
                val fragment = dispatchClick as AthleticsFragment
                val fragmentManager = fragment.childFragmentManager
                val title = fragment.getString(R.string.choose_team_sport)
                val viewModel = fragment.viewModel
                // A null list in either LiveData gives an empty array, so the dialog opens with no
                // items or no preselection rather than failing.
                val items = (viewModel.mutableAllItems.value
                    ?.map { viewModel.mapper.map(it.id, it.name) } ?: emptyList()).toTypedArray()
                val selectedViewModel = fragment.viewModel
                val selectedItems = (selectedViewModel.filteredItems.value
                    ?.map { selectedViewModel.mapper.map(it.id, it.name) } ?: emptyList()).toTypedArray()
                val observer = AthleticsFragmentObserver(fragment)
                val selectionDialog = SelectionDialog<OrganizationItem>()
                selectionDialog.onItemSelected = DefaultItemCallback
                // Changes to the selection are sent to the observer built around the fragment,
                // while item taps and dismissal use the default callbacks.
                selectionDialog.onItemsChanged = observer
                selectionDialog.onDismissed = DefaultDismissCallback
                val bundle = Bundle()
                bundle.putString("title", title)
                // Kotlin arrays are Java arrays, which are Serializable, so the cast succeeds and
                // the arrays travel in the bundle; the keys must match what SelectionDialog reads
                // from its arguments.
                bundle.putSerializable("items", items as Serializable)
                bundle.putSerializable("selected_items", selectedItems as Serializable)
                bundle.putBoolean("single_selection", false)
                bundle.putBoolean("min_one_selected", false)
                bundle.putBoolean("list_headers", false)
                bundle.putBoolean("is_search_active", false)
                selectionDialog.arguments = bundle
                // The dialog is shown in the fragment's child fragment manager, so it is tied to
                // that fragment's lifecycle.
                selectionDialog.show(fragmentManager, "javaClass")
            }
            16 -> {
                val fragment = dispatchClick as DiningFragment
                // The URL and title come from organizationStatus as a pair; if that value is null,
                // a fixed fallback URL and an empty title are passed to the web view graph.
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.webview_fragment_nav_graph,
                    androidx.core.os.bundleOf(
                        Pair("url", fragment.viewModel.organizationStatus.value?.start ?: "https://www.usda.gov/non-discrimination-statement"),
                        Pair("title", fragment.viewModel.organizationStatus.value?.end ?: "")
                    ),
                    null,
                    null
                )
            }
            17 -> {
                val fragment = dispatchClick as MessageThreadFragment
                // An event is posted only when a pending thread id exists, meaning it is neither
                // null nor empty; the posted event carries the current thread's id instead, or an
                // empty id when threadUi has no value.
                if (fragment.viewModel.pendingThreadId.value.isNullOrEmpty() == false)
                    fragment.viewModel.postEvent(
                        MessageIdEvent(
                            fragment.viewModel.threadUi.value?.id ?: ""
                        )
                    )
            }
            18 -> {
                val fragment = dispatchClick as MessagesThreadMembersFragment
                NavHostFragment.findNavController(fragment).navigateUp()
            }
            19 -> {
                // The submitted text is read, handed to onSubmit and then cleared. Refreshing the
                // end icon afterwards brings the icon's drawable state up to date with the now
                // empty field.
                val holder = dispatchClick as TextInputHolder
                    val editText = (holder.layout as TextInputLayout).editText
                    val editable: Editable? = editText?.text
                    @Suppress("UNCHECKED_CAST")
                    (holder.onSubmit as (String) -> Unit).invoke(editable.toString())
                    editable?.clear()
                            (holder.layout as TextInputLayout).refreshEndIconDrawableState()
            }
            20 -> {
                val fragment = dispatchClick as MessagesListFragment
                NavHostFragment.findNavController(fragment).navigate(
                    R.id.messages_thread_nav_graph,
                    null,
                    null,
                    null
                )
            }
            else -> {
                // Only the SelectionDialog constructor uses id 21, so it is the one case that
                // reaches this else branch; setting the search view iconified collapses it.
                val selectionDialog = dispatchClick as SelectionDialog<*>
                selectionDialog.binding.searchView.setIconified(true)
            }
        }
    }

    /**
     * Each secondary constructor fixes the case id for its argument type; the ids are not declared
     * in order, and SelectionDialog's 21 is handled by the else branch.
     */
    constructor(holder: TextInputHolder) : this(19, holder)

    constructor(listener: View.OnClickListener) : this(12, listener)

    constructor(fragment: DocumentsDetailFragment) : this(0, fragment)

    constructor(fragment: DocumentsFragment) : this(1, fragment)

    constructor(downloadDialog: DownloadFileDialog) : this(2, downloadDialog)

    constructor(fragment: AttachmentViewerFragment) : this(5, fragment)

    constructor(fragment: ClassSectionMenuFragment) : this(8, fragment)

    constructor(branelorSwitch: BranelorSwitch) : this(10, branelorSwitch)

    constructor(textView: ExpandableTextView) : this(11, textView)

    constructor(fragment: WebViewFragment) : this(13, fragment)

    constructor(activity: GalleryActivity) : this(14, activity)

    constructor(fragment: AthleticsFragment) : this(15, fragment)

    constructor(fragment: DiningFragment) : this(16, fragment)

    constructor(fragment: MessageThreadFragment) : this(17, fragment)

    constructor(fragment: MessagesThreadMembersFragment) : this(18, fragment)

    constructor(fragment: MessagesListFragment) : this(20, fragment)

    constructor(fragment: SubscribeSchoolsFragment) : this(3, fragment)

    constructor(fragment: SettingsMenuFragment) : this(4, fragment)

    /**
     * Any id not matched above reaches the else branch, which assumes a SelectionDialog.
     */
    constructor(selectionDialog: SelectionDialog<*>) : this(21, selectionDialog)

    constructor(fragment: DriveLinkFragment) : this(6, fragment)

    constructor(fragment: LinkFragment) : this(7, fragment)

    constructor(fragment: OnboardingDialogFragment) : this(9, fragment)
}
