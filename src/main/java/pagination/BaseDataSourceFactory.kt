package pagination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

/**
 * Factory for generating data source.
 *
 * @param ListItem Type of list item.
 * @param type Type of data source.
 * Type 0 pages by number (createPrimarySource), any other by token (createSecondarySource).
 */
abstract class BaseDataSourceFactory<ListItem : Any>
    (val type: Int) : DataSource.Factory<Int, ListItem>() {

    /**
     * The source from the most recent create(); cancel, invalidate and retry all act on this one.
     */
    var currentDataSource: BaseListDataSource<ListItem, *>? = null
    var mutableDataSource: MutableLiveData<BaseListDataSource<ListItem, *>> =
        MutableLiveData<BaseListDataSource<ListItem, *>>()

    var dataSource: LiveData<BaseListDataSource<ListItem, *>> = mutableDataSource

    init {
        // For type 1 the holder built at construction is kept.
        if (type != 1) {
            // Every type other than 1 gets a fresh holder for the created data sources.
            mutableDataSource = MutableLiveData()
            dataSource = mutableDataSource
        }
    }

    /**
     * Paging calls this again after each invalidation. Every new source replaces currentDataSource
     * and is posted, so observers switch to the newest one.
     */
    override fun create(): DataSource<Int, ListItem> {
        when (type) {
            0 -> {
                createPrimarySource().also {
                    currentDataSource = it
                    // postValue is used because create() may run off the main thread.
                    mutableDataSource.postValue(
                        it
                    )
                }.let { return it }
            }
            else -> {
                createSecondarySource().also {
                    currentDataSource = it
                    mutableDataSource.postValue(
                        it
                    )
                }.let { return it }
            }
        }
    }

    /**
     * Create the data source used when the type is 0.
     * A factory of that type overrides it.
     */
    open fun createPrimarySource(): BaseListDataSource<ListItem, *> =
        throw UnsupportedOperationException("No page-numbered source for type $type")

    /**
     * Create the data source used for every other type.
     * A factory of such a type overrides it.
     */
    open fun createSecondarySource(): BaseDataSource<ListItem, *> =
        throw UnsupportedOperationException("No token-paged source for type $type")

    /**
     * Get the [LiveData] type of data source.
     */
    fun getLiveDataSource(): LiveData<BaseListDataSource<ListItem, *>> {
        when (type) {
            0 -> {
                return dataSource
            }
            else -> {
                return dataSource
            }
        }
    }

    /**
     * Cancel coroutine jobs related to fetching list items.
     */
    fun cancelJobs() {
        when (type) {
            0 -> {
                // Cancels only the current source's fetch jobs; the source stays valid and later
                // loads go through the scope, whose job is now cancelled.
                currentDataSource?.supervisorJob?.cancel()
            }
            else -> {
                currentDataSource?.supervisorJob?.cancel()
            }
        }
    }

    /**
     * Invalidate the current data source.
     */
    fun invalidateCurrent() {
        when (type) {
            0 -> {
                currentDataSource?.invalidate()
            }
            else -> {
                currentDataSource?.invalidate()
            }
        }
    }

    /**
     * Retry the last failed load of the current data source.
     */
    fun retryCurrent() {
        when (type) {
            0 -> {
                currentDataSource?.let {
                    // The action is cleared before it runs, so one retry fires only once. A new
                    // failure during the retry sets a fresh action.
                    val action = it.retryAction
                    it.retryAction = null
                    action?.invoke()
                }
            }
            else -> {
                currentDataSource?.let {
                    val action = it.retryAction
                    it.retryAction = null
                    action?.invoke()
                }
            }
        }
    }

    /**
     * invalidateCurrent, retryCurrent and cancelJobs under the names that some view models call.
     */
    fun refresh() = invalidateCurrent()

    fun retry() = retryCurrent()

    fun clearCoroutineJobs() = cancelJobs()
}
