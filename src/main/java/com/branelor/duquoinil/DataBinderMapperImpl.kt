/*
 * Resolves layout ids to binding classes for data binding's inflate and lookup calls.
 * getDataBinder checks that the root's tag names the same layout, then calls the constructor
 * stored in binders. getLayoutId turns a root tag back into a layout id through reflection on
 * R.layout, accepting only ids found in binders. Layouts it does not know give null or 0, and
 * collectDependencies adds the library's base adapters mapper, so data binding can try that mapper
 * as well. The multi-root overload and convertBrIdToString always answer null.
 */
package com.branelor.duquoinil

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import attachmentbinding.AttachmentViewerBinding
import attachmentbinding.ExpandableAttachmentListBinding
import databinding.FragmentHomeBinding
import com.branelor.duquoinil.databinding.SelectionItemBinding
import com.branelor.duquoinil.databinding.OptionListItemBinding
import com.branelor.duquoinil.databinding.QuestionTextItemBinding
import com.branelor.duquoinil.databinding.QuestionSelectionItemBinding
import com.branelor.duquoinil.databinding.QuestionRadioItemBinding
import com.branelor.duquoinil.databinding.FormV2DetailsFragmentBinding
import databinding.ActivityGalleryBinding
import databinding.GalleryItemBinding
import databinding.FormsV2ListItemBinding
import databinding.FormsV2ListBinding
import coreuibindings.WebviewFragmentBinding
import pagesbinding.PagesFragmentBinding
import databinding.LiveFeedItemBinding
import databinding.HomePageItemBinding
import databinding.FragmentCombinedFeedBinding
import databinding.FragmentLiveFeedBinding
import com.branelor.duquoinil.databinding.SelectionDialogListHeaderBinding
import com.branelor.duquoinil.databinding.SelectionDialogRadioListItemBinding
import com.branelor.duquoinil.databinding.SelectionDialogListItemBinding
import com.branelor.duquoinil.databinding.SelectionDialogBinding
import app.ui.binding.ButtonBinding
import app.ui.binding.ChipBinding
import app.ui.binding.FilterChipGroupBinding
import app.databinding.SecondaryDocumentItemBinding
import app.databinding.DocumentItemBinding
import com.branelor.duquoinil.databinding.DocumentsDownloadDialogFragmentBinding
import com.branelor.duquoinil.databinding.DocumentsInteractionDialogBinding
import com.branelor.duquoinil.databinding.DocumentsDetailFragmentBinding
import com.branelor.duquoinil.databinding.DocumentsFragmentBinding
import app.databinding.AssignmentAttachmentListItemBinding
import com.branelor.duquoinil.databinding.AttachmentDialogFragmentBinding
import com.branelor.duquoinil.databinding.EmptyPositionItemBinding
import com.branelor.duquoinil.databinding.FragmentChooseInputPhotoBinding
import com.branelor.duquoinil.databinding.ImageItemBinding
import com.branelor.duquoinil.databinding.StreamsListItemBinding
import com.branelor.duquoinil.databinding.SubmitAssignmentFragmentBinding
import databinding.ActivityImageEditorBinding
import databinding.AssignmentListItemBinding
import databinding.AttachmentListItemBinding
import databinding.StreamsBinding
import listbinding.AssignmentsListBinding
import app.databinding2.ChatFragmentBindingImpl
import app.databinding2.ChatItemBindingImpl
import app.databinding2.ChatItemCompactBindingImpl
import databinding.WardListItemBinding
import databinding.WardSelectorBottomSheetBinding
import app.events.binding.EventsBinding
import bindings.NewsDetailsBinding
import bindings.NewsFragmentBinding
import calendarbinding.CalendarViewBinding
import com.branelor.duquoinil.databinding.DiningFragmentBinding
import com.branelor.duquoinil.databinding.DiningListItemBinding
import com.branelor.duquoinil.databinding.StaffDetailButtonBinding
import databinding.CalendarDayItemBinding
import databinding.EventsListItemBinding
import databinding.MonthHeaderItemBinding
import databinding.NewsListItemBinding
import staffbinding.StaffDetailBinding
import staffbinding.StaffFragmentBinding
import staffbinding.StaffListItemBinding
import u6.AthleticsItemBinding
import u6.AthleticsListItemBindingImpl
import app.ui.settings.SettingsBindingImpl
import callbacks.EmptyFragmentBinding
import databinding.LoginFragmentBinding
import databinding.SettingsMenuFragmentBinding
import databinding.NotificationsListItemBinding
import databinding.SchoolsMenuFragmentBinding
import databinding.SchoolsMenuItemBinding
import databinding.SchoolsMenuSubscribeBinding
import databinding.SchoolsMenuSubscribeItemBinding
import notificationsbinding.NotificationsFragmentBinding
import app.forms2.FormsFragmentBindingImpl
import databinding.MainActivityBinding

/**
 * Maps the app's layouts to their binding classes (the layouts that no module mapper lists).
 * A binding joins with one line in [binders]; its layout's root carries the tag
 * "layout/<layout name>_0", its bound views "binding_<n>".
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Keys are layout resource ids; values are constructor references taking the optional
     * component and the inflated root. mapOf keeps the last pair when a key repeats, so each
     * layout must appear once. Only a public two-argument constructor fits this function type, so
     * the private three-argument constructors are never picked. For example,
     * R.layout.calendar_view maps to CalendarViewBinding's public constructor, which runs
     * mapBindings on the root.
     */
    private val binders: Map<Int, (DataBindingComponent?, View) -> ViewDataBinding> = mapOf(
        R.layout.expandable_attachment_list to ::ExpandableAttachmentListBinding,
        R.layout.home_fragment to ::FragmentHomeBinding,
        R.layout.selection_item to ::SelectionItemBinding,
        R.layout.option_list_item to ::OptionListItemBinding,
        R.layout.question_text_item to ::QuestionTextItemBinding,
        R.layout.question_selection_item to ::QuestionSelectionItemBinding,
        R.layout.question_radio_item to ::QuestionRadioItemBinding,
        R.layout.form_v2_details_fragment to ::FormV2DetailsFragmentBinding,
        R.layout.activity_gallery to ::ActivityGalleryBinding,
        R.layout.gallery_item to ::GalleryItemBinding,
        R.layout.forms_v2_list_item to ::FormsV2ListItemBinding,
        R.layout.forms_v2_list_fragment to ::FormsV2ListBinding,
        R.layout.webview_fragment to ::WebviewFragmentBinding,
        R.layout.pages_fragment to ::PagesFragmentBinding,
        R.layout.live_feed_item to ::LiveFeedItemBinding,
        R.layout.home_page_item to ::HomePageItemBinding,
        R.layout.combined_feed_fragment to ::FragmentCombinedFeedBinding,
        R.layout.live_feed_fragment to ::FragmentLiveFeedBinding,
        R.layout.documents_fragment to ::DocumentsFragmentBinding,
        R.layout.documents_detail_fragment to ::DocumentsDetailFragmentBinding,
        R.layout.documents_interaction_dialog to ::DocumentsInteractionDialogBinding,
        R.layout.documents_download_dialog_fragment to ::DocumentsDownloadDialogFragmentBinding,
        R.layout.document_item to ::DocumentItemBinding,
        R.layout.secondary_document_item to ::SecondaryDocumentItemBinding,
        R.layout.filters_dialog to ::FilterChipGroupBinding,
        R.layout.filters_dialog_item to ::ChipBinding,
        R.layout.filters_dialog_button to ::ButtonBinding,
        R.layout.selection_dialog to ::SelectionDialogBinding,
        R.layout.selection_dialog_list_item to ::SelectionDialogListItemBinding,
        R.layout.selection_dialog_radio_list_item to ::SelectionDialogRadioListItemBinding,
        R.layout.selection_dialog_list_header to ::SelectionDialogListHeaderBinding,
        R.layout.streams to ::StreamsBinding,
        R.layout.streams_list_item to ::StreamsListItemBinding,
        R.layout.assignments_list_fragment to ::AssignmentsListBinding,
        R.layout.assignment_list_item to ::AssignmentListItemBinding,
        R.layout.submit_assignment_fragment to ::SubmitAssignmentFragmentBinding,
        R.layout.assignment_attachment_list_item to ::AssignmentAttachmentListItemBinding,
        R.layout.attachment_dialog_fragment to ::AttachmentDialogFragmentBinding,
        R.layout.attachment_viewer_fragment to ::AttachmentViewerBinding,
        R.layout.attachment_list_item to ::AttachmentListItemBinding,
        R.layout.activity_image_editor to ::ActivityImageEditorBinding,
        R.layout.fragment_choose_input_photo to ::FragmentChooseInputPhotoBinding,
        R.layout.empty_position_item to ::EmptyPositionItemBinding,
        R.layout.image_item to ::ImageItemBinding,
        R.layout.messages_list_fragment to ::ChatFragmentBindingImpl,
        R.layout.messages_list_group_item to ::ChatItemBindingImpl,
        R.layout.messages_list_item to ::ChatItemCompactBindingImpl,
        R.layout.ward_list_item to ::WardListItemBinding,
        R.layout.ward_selector_bottom_sheet to ::WardSelectorBottomSheetBinding,
        R.layout.news_list_item to ::NewsListItemBinding,
        R.layout.news_fragment to ::NewsFragmentBinding,
        R.layout.news_detail_dialog_fragment to ::NewsDetailsBinding,
        R.layout.events_list_item to ::EventsListItemBinding,
        R.layout.events_fragment to ::EventsBinding,
        R.layout.calendar_view to ::CalendarViewBinding,
        R.layout.month_header_item to ::MonthHeaderItemBinding,
        R.layout.calendar_day_item to ::CalendarDayItemBinding,
        R.layout.dining_list_item to ::DiningListItemBinding,
        R.layout.dining_fragment to ::DiningFragmentBinding,
        R.layout.athletics_list_item to ::AthleticsListItemBindingImpl,
        R.layout.athletics_fragment to ::AthleticsItemBinding,
        R.layout.staff_fragment to ::StaffFragmentBinding,
        R.layout.staff_list_item to ::StaffListItemBinding,
        R.layout.staff_detail_bottom_sheet to ::StaffDetailBinding,
        R.layout.staff_detail_button to ::StaffDetailButtonBinding,
        R.layout.schools_menu_fragment to ::SchoolsMenuFragmentBinding,
        R.layout.schools_menu_item to ::SchoolsMenuItemBinding,
        R.layout.schools_menu_subscribe to ::SchoolsMenuSubscribeBinding,
        R.layout.schools_menu_subscribe_item to ::SchoolsMenuSubscribeItemBinding,
        R.layout.settings_fragment to ::SettingsBindingImpl,
        R.layout.notifications_fragment to ::NotificationsFragmentBinding,
        R.layout.notifications_list_item to ::NotificationsListItemBinding,
        R.layout.login_fragment to ::LoginFragmentBinding,
        R.layout.settings_menu_fragment to ::SettingsMenuFragmentBinding,
        R.layout.empty_fragment to ::EmptyFragmentBinding,
        R.layout.forms_fragment to ::FormsFragmentBindingImpl,
        R.layout.main_activity to ::MainActivityBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        // A layout outside the map gives null rather than an error, so the library's merged lookup
        // can move on to other mappers.
        val binder = binders[layoutId] ?: return null
        // Example: for the calendar_view layout the expected tag is "layout/calendar_view_0",
        // built from the resource's entry name.
        val tag = "layout/" + view.resources.getResourceEntryName(layoutId) + "_0"
        // A root inflated without its binding tags, or from a different layout, fails here with
        // IllegalArgumentException carrying both tags. The bindings shown clear the root tag in
        // their constructors, so a second call on an already bound root also fails this check.
        require(view.tag == tag) { "The tag for $tag is invalid. Received: ${view.tag}" }
        // Invokes the stored constructor, passing the component even when it is null, as the
        // parameter type allows. For calendar_view this maps the title and pager and schedules the
        // first bind through invalidateAll.
        return binder(component, view)
    }

    // No layout of the app has several roots (a <merge>).
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int {
        // Strips the "layout/" prefix and the "_0" suffix, each only if present, so a bare name
        // passes through unchanged. A null tag returns 0 at once.
        val name = tag?.removePrefix("layout/")?.removeSuffix("_0") ?: return 0
        // Reads the static int field of that name on R.layout, and any failure, such as no such
        // field, gives 0. Example: "layout/news_fragment_0" becomes "news_fragment", then the
        // value of R.layout.news_fragment.
        val layoutId = runCatching { R.layout::class.java.getField(name).getInt(null) }.getOrDefault(0)
        // An id that exists but has no binder here also answers 0, keeping this method in step
        // with getDataBinder.
        return if (layoutId in binders) layoutId else 0
    }

    /**
     * This mapper names no variable ids.
     */
    override fun convertBrIdToString(localId: Int): String? = null

    /**
     * Listed so the library's own base adapters mapper is consulted alongside this one.
     */
    override fun collectDependencies(): List<DataBinderMapper> =
        listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl())
}
