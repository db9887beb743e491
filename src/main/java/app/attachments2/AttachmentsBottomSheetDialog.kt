/*
 * Shows a bottom sheet where the user adds links, images, photos, videos and files, and passes
 * each finished item back through two listener callbacks. onCreateView wires each icon to a
 * picker, capture or link dialog helper. onViewCreated seeds AttachmentsViewModel from the
 * fragment arguments and observes its LiveData. onActivityResult takes the picker results, checks
 * their size and starts uploads, opening streams on the IO dispatcher and calling the view model
 * on the main one. While an upload runs the sheet cannot be dismissed, and the error or success
 * message observers make it cancelable again.
 */
package app.attachments2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base3.BaseBottomSheetDialogFragment
import app.base3.getPicturesDir
import app.base3.showStatusSnackbarRes
import app.imageeditor.ImageEdit
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.AttachmentDialogFragmentBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttachmentsBottomSheetDialog : BaseBottomSheetDialogFragment<AttachmentDialogFragmentBinding>() {

    /**
     * Created through the base class's viewModelFactory and scoped to this fragment; the link
     * handlers reach the view model through this public property.
     */
    val viewModel by viewModels<AttachmentsViewModel> { viewModelFactory }

    /**
     * Assigned in onCreateView; every handler below reads it, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: AttachmentDialogFragmentBinding
    
    /**
     * Both listeners are lateinit and are called from observers registered in onViewCreated, so
     * the caller must set them before the view is created, or the first emitted value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachmentListener: (Attachment?) -> Unit
    lateinit var linkListener: (Link?) -> Unit

    /**
     * Tries the provider's display name from the first cursor row, then the file-name part of the
     * URI path, then an empty string; for example, a path of /document/42 with no display name
     * gives 42.
     */
    private fun getFileName(uri: Uri): String {
        val nameTitle = requireContext()
            .contentResolver
            .query(uri, null, null, null, null)?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // An empty cursor, or a missing display-name column (index -1), gives no name.
                if (nameIndex < 0 || !it.moveToFirst()) return@use null
                return@use nameIndex.let { it1 -> it.getString(it1) }
            }

        val originalName = uri.path?.let { File(it).name }
        return nameTitle ?: originalName ?: ""
    }

    /**
     * A provider that returns no descriptor counts as over the limit, so the upload is refused; a
     * file of 200,000,001 bytes fails the check, while exactly 200,000,000 bytes passes.
     */
    private fun isWithinSizeLimit(uri: Uri) =
        // file size limit 200 MB
        requireContext().contentResolver.openAssetFileDescriptor(uri, "r")?.use {
            it.length <= 200_000_000L
        } ?: false

    /**
     * Hooks each icon to the matching Attachment helper and passes this fragment in; the link
     * dialog hands its URL to LinkClickHandler, which adds it to the view model as a pending Link.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutInflater: LayoutInflater = LayoutInflater.from(requireContext())
        binding = AttachmentDialogFragmentBinding.inflate(layoutInflater)


        // Gives the layout's data binding direct access to the view model.
        binding.viewModel = viewModel

        binding.linkIcon.setOnClickListener {
            Attachment.Link.showLinkInputDialog(
                requireContext(),
                R.string.link_url_hint,
                R.string.link_dialog_title,
                LinkClickHandler(this),
            )
        }

        binding.imageIcon.setOnClickListener {
            Attachment.Image.openImagePicker(this@AttachmentsBottomSheetDialog)
        }

        binding.captureImageIcon.setOnClickListener {
            Attachment.Image.takePhoto(this@AttachmentsBottomSheetDialog)
        }


        binding.videoIcon.setOnClickListener {
            Attachment.Video.openVideoPicker(this@AttachmentsBottomSheetDialog)
        }

        binding.recordVideoIcon.setOnClickListener {
            Attachment.Video.recordVideo(this@AttachmentsBottomSheetDialog)
        }

        binding.fileIcon.setOnClickListener {
            Attachment.Doc.openFilePicker(this@AttachmentsBottomSheetDialog)
        }

        binding.cloudLinkButton.setOnClickListener(AttachmentClickListener(this, 5))

        viewModel.hasPendingChangesLive.observe(viewLifecycleOwner) {
            onHasPendingChangesChanged(it)
        }


        return binding.root
    }

    /**
     * A null value counts as no pending changes, so the bottom buttons are hidden.
     */
    private fun onHasPendingChangesChanged(hasChanges: Boolean?) {
        if (hasChanges == true) {
            binding.listsBottomButtonsContainer.visibility = View.VISIBLE
        } else {
            binding.listsBottomButtonsContainer.visibility = View.GONE
        }
    }



    /**
     * Only RESULT_OK results are handled; cancelled pickers and unknown request codes have no
     * effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // file picker
                4321 -> {
                    // A result that carries no data URI is ignored.
                    data?.data?.let { uri ->
                        when {
                            isWithinSizeLimit(uri) -> {
                                // The sheet is locked before the upload starts;
                                // onErrorMessageChanged or onSuccessMessageChanged unlock it once
                                // the view model reports the outcome.
                                isCancelable = false

                                // The stream is opened on the IO dispatcher to keep
                                // content-provider I/O off the main thread, and the nested launch
                                // switches to Main for the view model call; both run in
                                // lifecycleScope, so they are cancelled if the fragment is
                                // destroyed.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val file = requireActivity().contentResolver.openInputStream(uri)
                                    launch(Dispatchers.Main) {
                                        viewModel.uploadAttachment(
                                            file,
                                            getPicturesDir(),
                                            Document(getFileName(uri), uri),
                                            getFileName(uri)
                                        )
                                    }
                                }
                                // so the user cannot interact wit the bottom sheet dialog while the file upload is in process
                            }
                            else -> {
                                // An oversized file leaves the sheet closable, and the error
                                // appears on the dialog window's decor view, not on the binding
                                // root.
                                isCancelable = true
                                dialog?.window?.decorView?.showStatusSnackbarRes(R.string.file_too_large, true)
                            }
                        }
                    }
                }
                // edited images
                1234 -> {
                    // The editor's results arrive as ImageEdit items under the images extra; only
                    // the first item is uploaded, even if more come back.
                    val selectedImages = data?.getParcelableArrayListExtra<ImageEdit>("images")
                    if (selectedImages?.isNotEmpty() == true) {
                        selectedImages.firstOrNull()?.let { image ->
                            if (isWithinSizeLimit(image.uri)) {
                                isCancelable = false

                                lifecycleScope.launch(Dispatchers.IO) {
                                    val uri = image.uri
                                    val file = requireActivity().contentResolver.openInputStream(uri)
                                    val fileName = if (uri.scheme == "file") {
                                        uri.lastPathSegment ?: ""
                                    } else {
                                        getFileName(uri)
                                    }
                                    launch(Dispatchers.Main) {
                                        viewModel.uploadAttachment(
                                            file,
                                            getPicturesDir(),
                                            attachment = image,
                                            fileName = fileName
                                        )
                                    }
                                }
                            } else {
                                isCancelable = true
                                dialog?.window?.decorView?.showStatusSnackbarRes(
                                    R.string.file_too_large,
                                    true
                                )
                            }
                        }
                    } else {
                        // A missing or empty image list is reported as a general error on the
                        // sheet's root view.
                        binding.root.showStatusSnackbarRes(R.string.error_message, true)
                    }

                }

                // video picker
                3344 -> {
                    data?.data?.let { uri ->
                        val fileName = getFileName(uri)
                        when {
                            isWithinSizeLimit(uri) -> {
                                // so the user cannot interact wit the bottom sheet dialog while the file upload is in process
                                isCancelable = false
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val file = requireActivity().contentResolver.openInputStream(uri)
                                    launch(Dispatchers.Main) {
                                        viewModel.uploadAttachment(
                                            file,
                                            getPicturesDir(),
                                            Document(fileName, uri),
                                            getFileName(uri)
                                        )
                                    }
                                }
                            }
                            else -> {
                                isCancelable = true
                                dialog?.window?.decorView?.showStatusSnackbarRes(R.string.file_too_large, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads its setup from the fragment arguments, which must be present because requireArguments
     * throws otherwise: attachmentsList and linksList seed the existing and pending items,
     * sectionName sets the source id, and a missing hideLinks reads as false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentLessonAttachments =
            requireArguments().getParcelableArrayList<Attachment>("attachmentsList")
        if (currentLessonAttachments != null) {
            viewModel.setAttachments(currentLessonAttachments)
        }

        val sectionName = requireArguments().getString("sectionName")
        if (sectionName != null) {
            viewModel.setSourceId(sectionName)
        }

        val currentAttachmentsLinks =
            requireArguments().getParcelableArrayList<Link>("linksList")
        if (currentAttachmentsLinks != null) {
            viewModel.setPendingAttachments(currentAttachmentsLinks)
        }

        val hideLinks = requireArguments().getBoolean("hideLinks")
        viewModel.hideLinksLive.value = hideLinks

        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.pendingLimitReachedLive.observe(viewLifecycleOwner) {
            onPendingLimitReachedChanged(it)
        }

        viewModel.attachmentLimitReachedLive.observe(viewLifecycleOwner) {
            onAttachmentLimitReachedChanged(it)
        }

        viewModel.errorMessageIdLive.observe(viewLifecycleOwner) {
            onErrorMessageChanged(it)
        }

        viewModel.successMessageIdLive.observe(viewLifecycleOwner) {
            onSuccessMessageChanged(it)
        }

        viewModel.isLoadingLive.observe(viewLifecycleOwner) {
            onIsLoadingChanged(it)
        }

        // Each uploaded attachment and each added link goes to the opening screen as it arrives.
        viewModel.selectedAttachmentLive.observe(viewLifecycleOwner) { attachmentListener(it) }
        // Pending values that are not Link instances reach linkListener as null.
        viewModel.pendingAttachmentLive.observe(viewLifecycleOwner) { linkListener(it as? Link) }
    }

    /**
     * Only a true value swaps in the green progress drawable; false or null leaves the current
     * drawable in place.
     */
    private fun onIsLoadingChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            binding.uploadImages.progressDrawable =resources.getDrawable(R.drawable.green_progress_bar)
        }
    }


    /**
     * Disables the link, image, file and video icons once the limit is reached; false or null
     * changes nothing, and nothing here enables them again.
     */
    private fun onAttachmentLimitReachedChanged(isLimitReached: Boolean?) {
        if (isLimitReached == true) {
            binding.linkIcon.isEnabled = false
            binding.imageIcon.isEnabled = false
            binding.fileIcon.isEnabled = false
            binding.videoIcon.isEnabled = false
        }
    }

    /**
     * Has the same effect as onAttachmentLimitReachedChanged but is driven by the pending-item
     * limit.
     */
    private fun onPendingLimitReachedChanged(isLimitReached: Boolean?) {
        if (isLimitReached == true) {
            binding.linkIcon.isEnabled = false
            binding.imageIcon.isEnabled = false
            binding.fileIcon.isEnabled = false
            binding.videoIcon.isEnabled = false
        }
    }
    
    /**
     * A null id means there is no message, so the sheet is left as it is.
     */
    private fun onErrorMessageChanged(errorMessageId: Int?) {
        if (errorMessageId != null) {
            // The upload is over, so the sheet may be closed again.
            isCancelable = true
            binding.root.showStatusSnackbarRes(
                messageRes = errorMessageId,
                isError = true
            )
        }
    }

    /**
     * Works like onErrorMessageChanged but shows the snackbar with isError false; null ids are
     * skipped.
     */
    private fun onSuccessMessageChanged(successMessageId: Int?) {
        if (successMessageId != null) {
            // The upload is over, so the sheet may be closed again.
            isCancelable = true
            binding.root.showStatusSnackbarRes(
                messageRes = successMessageId,
                isError = false
            )
        }
    }


    companion object {
        const val DEFAULT_POSITION = 0
    }
}
