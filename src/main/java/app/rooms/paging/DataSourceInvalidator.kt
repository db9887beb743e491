package app.rooms.paging

import androidx.lifecycle.LiveData
import app.messages.model.MessageUI
import y0.l_2

class DataSourceInvalidator(
    private val liveData: LiveData<l_2<MessageUI>>
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the live data holds no value yet.
        val dataSource = liveData.d()?.o()
        dataSource?.c()
    }
}
