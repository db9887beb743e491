package com.branelor.duquoinil

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import attachmentbinding.ExpandableAttachmentListBinding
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

/**
 * Maps the app's layouts to their binding classes (the layouts that no module mapper lists).
 * A binding joins with one line in [binders]; its layout's root carries the tag
 * "layout/<layout name>_0", its bound views "binding_<n>".
 */
class DataBinderMapperImpl : DataBinderMapper() {

    private val binders: Map<Int, (DataBindingComponent?, View) -> ViewDataBinding> = mapOf(
        R.layout.expandable_attachment_list to ::ExpandableAttachmentListBinding,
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
