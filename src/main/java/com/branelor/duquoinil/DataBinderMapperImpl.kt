package com.branelor.duquoinil

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import attachmentbinding.AttachmentViewerBinding
import attachmentbinding.ExpandableAttachmentListBinding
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

/**
 * Maps the app's layouts to their binding classes (the layouts that no module mapper lists).
 * A binding joins with one line in [binders]; its layout's root carries the tag
 * "layout/<layout name>_0", its bound views "binding_<n>".
 */
class DataBinderMapperImpl : DataBinderMapper() {

    private val binders: Map<Int, (DataBindingComponent?, View) -> ViewDataBinding> = mapOf(
        R.layout.expandable_attachment_list to ::ExpandableAttachmentListBinding,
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
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        val binder = binders[layoutId] ?: return null
        val tag = "layout/" + view.resources.getResourceEntryName(layoutId) + "_0"
        require(view.tag == tag) { "The tag for $tag is invalid. Received: ${view.tag}" }
        return binder(component, view)
    }

    // No layout of the app has several roots (a <merge>).
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int {
        val name = tag?.removePrefix("layout/")?.removeSuffix("_0") ?: return 0
        val layoutId = runCatching { R.layout::class.java.getField(name).getInt(null) }.getOrDefault(0)
        return if (layoutId in binders) layoutId else 0
    }

    override fun convertBrIdToString(localId: Int): String? = null

    override fun collectDependencies(): List<DataBinderMapper> =
        listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl())
}
