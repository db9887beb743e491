package pagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.api.provider.Resource

/**
 * Source for fetching paged list data.
 *
 * @param ListItem Type of list item.
 * @param DomainType Type of the fetched data.
 */
abstract class BaseListDataSource<ListItem : Any, DomainType : Any> :
    PageKeyedDataSource<Int, ListItem>() {
    // Supervisor job to cancel the coroutine jobs in which pages are fetched.
    val supervisorJob = SupervisorJob()

    // Scope that defines lifecycle of the coroutine jobs in which pages are fetched.
    val scope = CoroutineScope(Dispatchers.Default + supervisorJob)

    // Mutable live data that tracks the current state of loading a particular list of data.
    val mutableResourceState = MutableLiveData<Resource<Any>>()

    // Mutable live data that tracks the current state of refreshing a particular list of data.
    val mutableRefreshState = MutableLiveData<Resource<Any>>()

    /**
     * List item fetching state.
     */
    val resourceState: LiveData<Resource<Any>> = mutableResourceState

    /**
     * Refreshing of list items fetching state.
     */
    val refreshState: LiveData<Resource<Any>> = mutableRefreshState

    // Action to retry the previously failed loading operation.
    var retryAction: (() -> Any)? = null

    /**
     * Retry for a failed append; re-runs loadAfter with the same key and the same callback so the
     * page lands where it was expected.
     */
    inner class RetryLoadAfter(
        private val params: LoadParams<Int>,
        private val callback: LoadCallback<Int, ListItem>
    ) : () -> Unit {
        override fun invoke() {
            loadAfter(params, callback)
        }
    }

    /**
     * Maps each emission of fetchPage for an appended page onto the paging callback and the
     * resource state.
     */
    inner class LoadAfterCallback(
        private val callback: LoadCallback<Int, ListItem>,
        private val params: LoadParams<Int>
    ) : FlowCollector<Resource<DomainType>> {
        override suspend fun emit(resource: Resource<DomainType>) {
            when (resource) {
                is Resource.ApiResultSuccess -> {
                    retryAction = null
                    // Next key is the current key plus one, or null once it passes the last page,
                    // which ends appending. With key 3 and last page 3 the next key is null.
                    callback.onResult(
                        processUIListedElements(toListItems(resource.data)),
                        if (params.key + 1 > getLastPage(resource.data)) null else params.key + 1
                    )
                    // Posted after onResult, so observers see success only once the page has been
                    // handed to the list.
                    mutableResourceState.postValue(
                        Resource.ApiResultSuccess(Any())
                    )
                }
                is Resource.ApiResultError -> {
                    // An error leaves the callback pending; retryAction keeps it so a later retry
                    // can still complete this load.
                    retryAction = RetryLoadAfter(params, callback)
                    mutableResourceState.postValue(
                        Resource.ApiResultError(
                            data = Any(),
                            message = resource.message,
                            code = resource.code
                        )
                    )
                }
                else -> {
                    // Any other resource is treated as loading.
                    mutableResourceState.postValue(
                        Resource.ApiResultLoading(Any())
                    )
                }
            }
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ListItem>) {
        // Launched in scope, so cancelling supervisorJob or the scope stops page fetches that are
        // still running.
        scope.launch(Dispatchers.Default) {
            fetchPage(
                page = params.key,
                pageSize = params.requestedLoadSize
            ).collect(LoadAfterCallback(callback, params))
        }
    }

    /**
     * Only forward paging is used; the initial load passes null as the previous key, so this is
     * not expected to be called.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ListItem>) {
    }

    /**
     * Retry for a failed first load; re-runs loadInitial with the original params and callback.
     */
    inner class RetryLoadInitial(
        private val params: LoadInitialParams<Int>,
        private val callback: LoadInitialCallback<Int, ListItem>
    ) : () -> Unit {
        override fun invoke() {
            loadInitial(params, callback)
        }
    }

    /**
     * Handles the first page; unlike appends, it also drives refreshState so a refresh indicator
     * can follow the first load only.
     */
    inner class LoadInitialCollector(
        private val callback: LoadInitialCallback<Int, ListItem>,
        private val params: LoadInitialParams<Int>
    ) : FlowCollector<Resource<DomainType>> {
        override suspend fun emit(resource: Resource<DomainType>) {
            when (resource) {
                is Resource.ApiResultSuccess -> {
                    processUIListedElements(toListItems(resource.data)).let {
                        if (it.isNotEmpty()) {
                            // Position 0 and the total count let placeholders be sized. The next
                            // key is 2 only when the total exceeds the page actually fetched. With
                            // requestedLoadSize 60 the page size is 20, and a total of 20 gives no
                            // next key.
                            callback.onResult(
                                it,
                                0,
                                getTotalCount(resource.data),
                                null,
                                if (getTotalCount(resource.data) > params.requestedLoadSize / 3) 2 else null
                            )
                        } else {
                            // An empty first page is handed on too, as an empty list: the new list
                            // replaces the one shown only once its first page has come.
                            callback.onResult(it, 0, 0, null, null)
                        }
                    }
                    // One success instance is posted to both states so the initial load and the
                    // refresh finish together.
                    Resource.ApiResultSuccess(Any()).let {
                        mutableResourceState.postValue(it)
                        mutableRefreshState.postValue(it)
                    }
                }
                is Resource.ApiResultError -> {
                    retryAction = RetryLoadInitial(params, callback)
                    Resource.ApiResultError(
                        data = Any(),
                        message = resource.message,
                        code = resource.code
                    ).let {
                        mutableResourceState.postValue(it)
                        mutableRefreshState.postValue(it)
                    }
                }
                else -> {
                    Resource.ApiResultLoading(Any()).let {
                        mutableResourceState.postValue(it)
                        mutableRefreshState.postValue(it)
                    }
                }
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, ListItem>
    ) {
        // The first page is always page 1 and asks for a third of requestedLoadSize. The total
        // check in LoadInitialCollector has to use the same division.
        scope.launch(Dispatchers.Default) {
            fetchPage(
                page = 1,
                pageSize = params.requestedLoadSize / 3
            ).collect(LoadInitialCollector(callback, params))
        }
    }

    /**
     * The scope is cancelled after invalidation so a stale source stops fetching; this source
     * cannot be used again after this call.
     */
    override fun invalidate() {
        super.invalidate()
        scope.cancel()
    }

    /**
     * Fetch a page of list items.
     *
     * @param page Page of the list items.
     * @param pageSize Page size of the list items.
     */
    abstract fun fetchPage(page: Int, pageSize: Int): Flow<Resource<DomainType>>

    /**
     * Get total count.
     *
     * @param domain Fetched data.
     * @return Total count.
     */
    abstract fun getTotalCount(domain: DomainType): Int

    /**
     * Extract items from domain type.
     *
     * @return Items in the domain type.
     */
    abstract fun toListItems(domain: DomainType): List<ListItem>

    /**
     * Extract last page from domain type.
     *
     * @return Last page in the domain type.
     */
    abstract fun getLastPage(domain: DomainType): Int

    /**
     * Adjust the items of a loaded page before they are handed to the list; they pass unchanged
     * unless a subclass overrides this.
     */
    open suspend fun processUIListedElements(items: List<ListItem>): List<ListItem> = items
}
