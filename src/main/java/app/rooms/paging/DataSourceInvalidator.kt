/*
 * Invalidates the data source of the LiveData's current paged list so paging rebuilds it; does
 * nothing while no list is set.
 */
package app.rooms.paging

import androidx.lifecycle.LiveData
import app.messages.model.MessageUI
import androidx.paging.PagedList

class DataSourceInvalidator(
    private val liveData: LiveData<PagedList<MessageUI>>
) : () -> Unit {
    override fun invoke() {
        val dataSource = liveData.value?.dataSource
        dataSource?.invalidate()
    }
}
