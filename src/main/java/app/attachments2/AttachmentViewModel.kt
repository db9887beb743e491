/*
 * Holds observable attachment UI state: one current attachment, a list of attachments, and loading
 * and error flags that callers set directly and observers read.
 */
package app.attachments2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.assignment.attachments.AttachmentUi
import app.base3.BaseViewModel

class AttachmentViewModel : BaseViewModel() {

    val mutableAttachment = MutableLiveData<AttachmentUi>()
    /**
     * Read-only view of mutableAttachment; both names refer to the same LiveData object, so values
     * set through one are seen through the other.
     */
    val attachment: LiveData<AttachmentUi> = mutableAttachment

    val attachments = MutableLiveData<List<AttachmentUi>>()

    val isLoading = MutableLiveData<Boolean>()

    val isError = MutableLiveData<Boolean>()
}
