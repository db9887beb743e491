/*
 * Keeps the attachments and pending links that an attaching screen works with, each capped at 10
 * entries, and publishes list, limit, loading and message state through LiveData. An upload runs
 * in two steps. The repository first creates an attachment record for the section in sourceId, and
 * the mapped record carries a presigned URL. The content is then written to a local file and sent
 * to that URL, and only then is the record added to the list. setSourceId should run before
 * uploadAttachment, because an unset section is sent as an empty string.
 */
package app.attachments2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attachments.AttachmentsRepository
import app.attachments.mapping.AttachmentMapper
import app.base3.BaseViewModel
import app.imageeditor.ImageEdit
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.duquoinil.R
import app.attachments.model.AttachmentRequest
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.api.provider.Resource
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject

class AttachmentsViewModel @Inject constructor(private val repository: AttachmentsRepository,private val  mapper:AttachmentMapper):

    BaseViewModel() {
    /**
     * This list is changed in place by uploads, and an in-place add does not notify observers of
     * this field; observers learn of new entries through selectedAttachment and
     * attachmentLimitReached.
     */
    val attachments = MutableLiveData<ArrayList<Attachment>>(arrayListOf())

    /**
     * Posted once for each upload whose file reached the presigned URL, carrying the record that
     * was just added to the list.
     */
    val selectedAttachment = MutableLiveData<Attachment>()
    val selectedAttachmentLive: LiveData<Attachment>
        get() = selectedAttachment

    /**
     * Starts false and is recomputed by updateAttachmentLimit after setAttachments and after each
     * successful upload.
     */
    val attachmentLimitReached = MutableLiveData<Boolean>(false)
    val attachmentLimitReachedLive: LiveData<Boolean>
        get() = attachmentLimitReached


    /**
     * Stays at 10 entries or fewer when filled only through addPendingAttachment, which checks the
     * cap before adding.
     */
    val pendingAttachments = MutableLiveData<ArrayList<PendingAttachment>>(arrayListOf())
    /**
     * The last entry that addPendingAttachment accepted; a rejected entry is never posted here.
     */
    val pendingAttachment = MutableLiveData<PendingAttachment>()
    val pendingAttachmentLive: LiveData<PendingAttachment>
        get() = pendingAttachment


    val pendingLimitReached = MutableLiveData<Boolean>(false)
    val pendingLimitReachedLive: LiveData<Boolean>
        get() = pendingLimitReached



    /**
     * Every repository uploadAttachment call here reads this value and sends an empty string when
     * it is unset.
     */
    val sourceId = MutableLiveData<String>()

    /** Hides the link buttons when the opening screen takes no links. */
    val hideLinksLive = MutableLiveData(false)

    /**
     * showError and showSuccess assign this with value rather than postValue, so they must run on
     * the main thread.
     */
    val errorMessageId = MutableLiveData<Int>()

    val errorMessageIdLive: LiveData<Int>
        get() = errorMessageId





    val successMessageId = MutableLiveData<Int>()
    val successMessageIdLive: LiveData<Int>
        get() = successMessageId

    /**
     * Any Loading resource sets this true, and showError or showSuccess set it back to false.
     */
    private val isLoading = MutableLiveData<Boolean>()
    val isLoadingLive: LiveData<Boolean>
        get() = isLoading


    /**
     * Becomes true once a pending entry is accepted; nothing in this class sets it back to false.
     */
    private val hasPendingChanges = MutableLiveData<Boolean>(false)
    val hasPendingChangesLive: LiveData<Boolean>
        get() = hasPendingChanges





    private val canAttach = MutableLiveData<Boolean>(true)
    val canAttachLive: LiveData<Boolean>
        get() = canAttach


    /** The attachments the opening screen already holds; they count toward the limit. */
    fun setAttachments(current: ArrayList<Attachment>) {
        // The caller's list object itself is stored here, so later successful uploads add to that
        // same list.
        attachments.value = current
        updateAttachmentLimit(current)
    }

    /** The links the opening screen already holds; they count toward the limit. */
    fun setPendingAttachments(current: ArrayList<Link>) {
        // A copy is stored, so entries accepted later by addPendingAttachment do not change the
        // caller's list.
        pendingAttachments.value = ArrayList(current)
        updatePendingLimit(pendingAttachments.value)
    }

    /** The section the attachments are created in ("assignments"). */
    fun setSourceId(section: String) {
        sourceId.value = section
    }

    fun addPendingAttachment(pendingAttachment: PendingAttachment) {
        // The cap is checked before adding. With 9 entries the check returns false and the entry
        // is added, which makes 10. The call after this block then posts true.
        if(!updatePendingLimit(pendingAttachments.value)){
                   pendingAttachments.value?.add(pendingAttachment)
                   this.pendingAttachment.postValue(pendingAttachment)
                   hasPendingChanges.postValue(true)
        }
        // Re-evaluated so the flag matches the new size. When the list was already full, the entry
        // is dropped and true is posted again.
        updatePendingLimit(pendingAttachments.value)
    }

    fun uploadAttachment(
        stream: InputStream?,
        path: String?,
        attachment: Any,
        fileName: String
    ) {
        // An image edit is re-encoded from the stream as JPEG at quality 100 before upload, and it
        // sends its imageDescription with the request.
        if (attachment is ImageEdit) {
            val description = attachment.imageDescription
            val mime = "image/jpeg"
            val request = AttachmentRequest(fileName, mime, description)
            // launchIn ties the collection to viewModelScope, so it is cancelled together with the
            // ViewModel.
            repository.uploadAttachment(sourceId.value ?: run { "" }, request)
                .onEach {Resource->
                    if (Resource is Resource.ApiResultSuccess) {
                        //Post  with attachment Form
                        val attachment = mapper.toAttachment(Resource.data!!)
                        var f: File? = null
                        if (stream != null) {
                            // The whole stream is decoded into memory here, and use closes the
                            // stream once decoding ends.
                            var bitmap = stream.use { BitmapFactory.decodeStream(it) }
                            val tempDir = path ?: ""
                            try {
                                // A name that resolves outside tempDir, such as "../x.jpg", yields
                                // null here and is turned into an IOException so that the catch
                                // below handles it.
                                f = fileInside(tempDir + File.separator, fileName)
                                    ?: throw IOException("Invalid file name: $fileName")
                                f.createNewFile()
                                val bos = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                                val bitmapdata = bos.toByteArray()
                                val fos = FileOutputStream(f)
                                fos.use { it.write(bitmapdata) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Clearing f skips the upload below, so a failed write leaves the
                                // list and the selection unchanged.
                                f = null
                                showError(R.string.error_message)
                            }
                        }
                        f?.let { _ ->

                            repository.uploadFileToAWS(attachment.presigned_url, f!!, mime)
                                .collect{
                                    // The record joins the list only after its bytes are stored at
                                    // the presigned URL; the limit flag is then recomputed for the
                                    // new size.
                                    if (it is Resource.ApiResultSuccess) {
                                        attachments.value?.add(attachment)
                                        selectedAttachment.postValue(attachment)
                                        updateAttachmentLimit(attachments.value)
                                        showSuccess(R.string.success_message)
                                    }
                                    if (it is Resource.ApiResultError) {
                                        //Upload to AWS error
                                        showError(R.string.error_message)
                                    }
                                    if (it is Resource.ApiResultLoading) {
                                        //Upload to AWS loading
                                        showLoading()
                                    }
                                }
                        }
                    }
                    if (Resource is Resource.ApiResultError) {
                        showError(R.string.error_message)
                    }
                    if (Resource is Resource.ApiResultLoading) {
                        showLoading()
                    }
                }.launchIn(viewModelScope)

        } else {
            // This branch only creates the record and reports success or error; it sends no
            // content and adds nothing to the list.
            if (attachment is FileSource) {
                viewModelScope.launch {
                    val mime = getMimeType(fileName)
                    val request = AttachmentRequest(fileName, mime)
                    repository.uploadAttachment(sourceId.value ?: run { "" }, request)
                        .collect{
                            if (it is Resource.ApiResultSuccess) {
                                showSuccess(R.string.success_message)
                            }
                            if (it is Resource.ApiResultError) {
                                showError(R.string.error_message)
                            }
                        }
                }
            } else {
                // A document is copied byte for byte from the stream, without re-encoding, and its
                // mime type is taken from the file extension.
                if (attachment is Document) {
                    viewModelScope.launch {
                        val mime = getMimeType(fileName)
                        val request = AttachmentRequest(fileName, mime)
                        val attachmentForm = repository.uploadAttachment(sourceId.value ?: run { "" }, request)
                        attachmentForm.collect {
                            if (it is Resource.ApiResultSuccess) {
                                //Post  with attachment Form
                                val attachment = mapper.toAttachment(it.data!!)
                                // Without a folder to copy into, there is no file to upload.
                                val file = path?.let { fileInside(it, fileName) }
                                // This return ends only the handling of the current emission; any
                                // later emissions from the flow are still collected.
                                if (file == null) {
                                    showError(R.string.error_message)
                                    return@collect
                                }
                                // When the stream is null nothing is copied, and whatever file
                                // already exists at that location is uploaded as it stands.
                                if (stream != null) {
                                    stream.use { input ->
                                        val output = FileOutputStream(file)
                                        output.use { output ->
                                            val buffer = ByteArray(8 * 1024) // buffer size
                                            while (true) {
                                                val byteCount = input.read(buffer)
                                                if (byteCount < 0) break
                                                output.write(buffer, 0, byteCount)
                                            }
                                        }
                                    }
                                }
                                repository.uploadFileToAWS(attachment.presigned_url, file, mime).collect{s_resource->
                                    if (s_resource is Resource.ApiResultSuccess) {
                                        attachments.value?.add(attachment)
                                        selectedAttachment.postValue(attachment)
                                        updateAttachmentLimit(attachments.value)
                                        showSuccess(R.string.success_message)
                                    }
                                    if (s_resource is Resource.ApiResultError) {
                                        showError(R.string.error_message)
                                    }
                                    if (s_resource is Resource.ApiResultLoading) {
                                        showLoading()
                                    }
                                }
                            }
                            if (it is Resource.ApiResultError) {
                                showError(R.string.error_message)
                            }
                            if (it is Resource.ApiResultLoading) {
                                showLoading()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both paths pass through canonicalFile, so ".." parts and symlinks are resolved before they
     * are compared. For example, base "/tmp/up" with name "../etc" gives "/tmp/etc", which is
     * rejected.
     */
    private fun fileInside(base: String, fileName: String): File? {
        val dir = File(base).canonicalFile
        val file = File(dir, fileName).canonicalFile
        // The trailing separator stops a sibling folder from matching, so "/tmp/up2/x" does not
        // pass for base "/tmp/up".
        val prefix = if (dir.path.endsWith(File.separator)) dir.path else dir.path + File.separator
        // The length check rejects a name that resolves to the folder itself, such as ".".
        return if (file.path.startsWith(prefix) && file.path.length > prefix.length) file else null
    }

    fun getMimeType(fileName: String): String {
        // The extension is the text after the last dot, so "report.v2.pdf" gives "pdf". A name
        // with no dot gives -1 + 1 = 0, and the whole name is looked up.
        val extension = fileName.substring(fileName.lastIndexOf('.') + 1)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }


    fun updateAttachmentLimit(attachments: ArrayList<Attachment>?): Boolean {
        // The limit is 10 entries, and a null list counts as 0: 9 entries give false and 10 give
        // true. The result is returned at once, while postValue updates the LiveData later.
        if ((attachments?.size ?: 0) < 10) {
            attachmentLimitReached.postValue(false)
            return false
        } else {
            attachmentLimitReached.postValue(true)
            return true
        }

    }

    fun updatePendingLimit(pendingAttachments: ArrayList<PendingAttachment>?): Boolean {
        // This uses the same 10-entry rule as updateAttachmentLimit, applied to the pending list.
        if ((pendingAttachments?.size ?: 0) < 10) {
            pendingLimitReached.postValue(false)
            return false
        } else {
            pendingLimitReached.postValue(true)
            return true
        }

    }


    /**
     * Loading is cleared before the message is set, so an observer never sees the error while the
     * loading state is still shown.
     */
    private fun showError(errorMessageResId: Int) {
        isLoading.value = false
        errorMessageId.value = errorMessageResId
    }

    private fun showLoading() {
        isLoading.value = true
    }

    private fun showSuccess(SuccessMessageResId: Int) {
        isLoading.value = false
        successMessageId.value = SuccessMessageResId
    }




}
