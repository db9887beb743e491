/*
 * Shows a mixed list of folders and files and picks each row's layout from the item's runtime
 * type. setItems replaces the whole list and redraws every row. A folder tap sets the view model's
 * idTrigger to the folder id. File taps hand navigation actions to the view model.
 */
package documents

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks.ActionDocumentsToDocumentsDetail
import app.clicks.ActionDocumentsToDocumentsShare
import app.clicks.BindingViewHolder
import app.clicks.DocumentsListViewModel
import app.clicks.SecondaryBindingViewHolder
import app.databinding.DocumentItemBinding
import app.databinding.SecondaryDocumentItemBinding
import app.documents.model.DocumentFolder
import app.documents.model.DocumentItem
import com.branelor.app.documents.provider.domain.models.DocumentsFile

/**
 * Rows of the open folder: its folders (secondary_document_item) and then its files
 * (document_item). A folder opens in place; a file opens in the viewer, its more button opens the
 * share sheet.
 */
class DocumentsAdapter(private val viewModel: DocumentsListViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<DocumentItem> = emptyList()

    fun setItems(items: List<DocumentItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is not a DocumentFolder is treated as a file. onBindViewHolder then casts it
     * to DocumentsFile, so the list must hold only these two types.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is DocumentFolder) FOLDER else FILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == FOLDER) {
            SecondaryBindingViewHolder(SecondaryDocumentItemBinding.inflate(inflater, parent, false))
        } else {
            BindingViewHolder(DocumentItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates the holder's class from the view type, and that class picks
        // the branch here, so each branch's cast matches the item at that position.
        when (holder) {
            is SecondaryBindingViewHolder -> {
                val folder = items[position] as DocumentFolder
                holder.binding.folder = folder
                holder.binding.root.setOnClickListener { viewModel.idTrigger.value = folder.id }
                // Applies the bound values now rather than on the next frame, so a recycled row
                // does not briefly show its previous item.
                holder.binding.executePendingBindings()
            }
            is BindingViewHolder -> {
                val file = items[position] as DocumentsFile
                holder.binding.file = file
                holder.binding.root.setOnClickListener { viewModel.navigate(ActionDocumentsToDocumentsDetail(file)) }
                holder.binding.more.setOnClickListener { viewModel.navigate(ActionDocumentsToDocumentsShare(file)) }
                holder.binding.executePendingBindings()
            }
        }
    }

    companion object {
        const val FOLDER = 1
        const val FILE = 2
    }
}
