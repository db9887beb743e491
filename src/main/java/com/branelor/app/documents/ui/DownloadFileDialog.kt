/*
 * Downloads the file from the navigation arguments with the system DownloadManager and, when the
 * share flag is set, offers the saved copy to other apps. onViewCreated registers a receiver for
 * download-complete broadcasts before it enqueues the request, and keeps the returned downloadId
 * to pick out its own download. On that broadcast the receiver reads the status, shows a toast on
 * success, may open a share chooser and then closes the dialog; onDestroy unregisters the
 * receiver. Touch and back can't cancel the dialog, so it waits for the broadcast or the cancel
 * button's handler.
 */
package com.branelor.app.documents.ui

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DocumentsDownloadDialogFragmentBinding
import app.clicks.ClickDispatcher
import app.clicks.DownloadFileDialogArgs

class DownloadFileDialog : DialogFragment() {

    private val viewModel: DownloadFileDialogArgs by navArgs()

    private lateinit var onDownloadComplete: BroadcastReceiver
    lateinit var downloadManager: DownloadManager
    /**
     * Holds -1 until enqueue returns the real ID.
     */
    var downloadId = -1L

    private lateinit var binding: DocumentsDownloadDialogFragmentBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
        }

        dialog.window?.apply {
            // Copies the window's current attributes so that only the width changes.
            val params: WindowManager.LayoutParams = WindowManager.LayoutParams().also { layoutParams ->
                layoutParams.copyFrom(attributes)
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            attributes = params
            // A transparent window background, so only the layout's own background is drawn.
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    public override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Sized again on each start: full width, with the height fitting the content.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DocumentsDownloadDialogFragmentBinding.inflate(inflater)
        binding.file = viewModel.file
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val file = viewModel.file

        binding.cancel.setOnClickListener(ClickDispatcher(this))

        downloadManager = (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

        onDownloadComplete = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing intent or extra yields -1.
                val downloadedID = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1L
                if (downloadId == downloadedID) {

                    val downloadedCursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadedID))

                    // If there is no row, the download is no longer listed and nothing is shown.
                    if (downloadedCursor.moveToFirst()) {
                        val status = downloadedCursor.getInt(downloadedCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            Toast.makeText(requireContext(), R.string.success_file_download, Toast.LENGTH_SHORT).show()
                            // Share asked for the file: it is handed to the app the user picks.
                            if (viewModel.shareFile) {
                                val send = Intent(Intent.ACTION_SEND)
                                    .setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.fileExtension) ?: "*/*")
                                    .putExtra(Intent.EXTRA_STREAM, downloadManager.getUriForDownloadedFile(downloadedID))
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                startActivity(Intent.createChooser(send, getString(R.string.share_intent_text)))
                            }

                        }
                    }
                    // Closed whether or not a row was found.
                    downloadedCursor.close()
                }
                // Runs for each completion broadcast the receiver gets, whether or not its ID
                // matched.
                dialog?.dismiss()
            }

        }

        requireContext().registerReceiver(
            onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        // The title and the saved name are both name.ext: for example, fileName report and
        // fileExtension pdf give report.pdf in the public Downloads folder.
        downloadId = downloadManager.enqueue(
            DownloadManager.Request(Uri.parse(viewModel.file.url.replace(" ", "%20")))
                .setAllowedOverRoaming(true)
                .setVisibleInDownloadsUi(true)
                .setTitle(
                    String.format(
                        "%s.%s", file.fileName, file.fileExtension
                    )
                )
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    String.format(
                        "%s.%s", file.fileName, file.fileExtension
                    )
                )
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(onDownloadComplete)
    }
}
