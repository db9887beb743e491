package app.clicks

import androidx.lifecycle.Observer
import app.api.provider.Resource
import app.api.provider.onLoading
import app.api.provider.onSuccess
import app.documents.model.DocumentFolder

/**
 * Observer of the documents screen's view model; kind 1 puts the search results in the list's
 * place once they are loaded.
 */
class DocumentsViewModelObserver(
    private val viewModel: DocumentsListViewModel,
    private val kind: Int
) : Observer<Resource<DocumentFolder>> {
    override fun onChanged(value: Resource<DocumentFolder>) {
        // Only kind 1 acts. Loading sets isLoading to true, success stores the whole Resource, and
        // an error changes nothing.
        if (kind == 1) {
            value.onLoading { viewModel.isLoading.value = it }
                .onSuccess { viewModel.selectedItem.value = value }
        }
    }
}
