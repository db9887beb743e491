package pagination

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.api.provider.Resource

/**
 * Contains list items, current state of fetching items and functions related to fetching items.
 */
data class Listing<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    val resourceState: LiveData<Resource<Any>>,
    val refreshState: LiveData<Resource<Any>>,
    val refresh: () -> Unit,
    val retry: () -> Unit,
    val clearCoroutineJobs: () -> Unit
)
