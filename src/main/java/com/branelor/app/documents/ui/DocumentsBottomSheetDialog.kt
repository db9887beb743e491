/*
 * Bottom sheet of actions on the one file passed in the navigation arguments: open goes to the
 * detail screen, while download and share both go to the download screen with a share_file flag.
 * Download and share first check the storage write permission and, when it is missing, ask for it
 * with code 155. shareRequested carries which of the two options asked across that request, so it
 * must be set before requestPermissions, and onRequestPermissionsResult reads it back.
 */
package com.branelor.app.documents.ui

import analytics.AnalyticsHelper
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base3.Injectable
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.DocumentsInteractionDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import documents.DocumentsBottomSheetDialogArgs

class DocumentsBottomSheetDialog : BottomSheetDialogFragment(), Injectable {

    lateinit var analyticsHelper: AnalyticsHelper

    private lateinit var binding: DocumentsInteractionDialogBinding

    /**
     * Navigation arguments of this sheet, read lazily; their file is what every option passes on.
     */
    private val viewModel: DocumentsBottomSheetDialogArgs by navArgs()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DocumentsInteractionDialogBinding.inflate(inflater)
        // Lets LiveData bound in the layout follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.file = viewModel.file
        return binding.root
    }

    /**
     * Only request code 155 leads anywhere; a grant opens the download for the option that asked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 155 is the request code of the storage permission asked for by the download and share options
        if (grantResults.isNotEmpty() && grantResults.contains(PackageManager.PERMISSION_GRANTED) && requestCode == 155) {
            // Any granted entry is enough; on a denial nothing is navigated and the sheet stays as
            // it is.
            findNavController().navigate(
                R.id.action_documentsShareFragment_to_downloadFileFragment,
                bundleOf(Pair("file", viewModel.file), Pair("share_file", shareRequested))
            )
        }
    }

    // Whether the option that asked for the storage permission was share
    private var shareRequested = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.openOption.setOnClickListener {
            findNavController().navigate(
                R.id.action_documentsShareFragment_to_documentDetailFragment,
                bundleOf(Pair("file", viewModel.file))
            )
        }
        binding.downloadOption.setOnClickListener {
            // When the permission is already granted, navigation happens at once with share_file
            // false, with no permission request.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                findNavController().navigate(
                    R.id.action_documentsShareFragment_to_downloadFileFragment,
                    bundleOf(Pair("file", viewModel.file), Pair("share_file", false))
                )
            } else {
                // Recorded before the request so the result callback opens the download without
                // sharing.
                shareRequested = false
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 155)
            }
        }
        binding.shareOption.setOnClickListener {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                findNavController().navigate(
                    R.id.action_documentsShareFragment_to_downloadFileFragment,
                    bundleOf(Pair("file", viewModel.file), Pair("share_file", true))
                )
            } else {
                // Set to true here so that, once the permission is granted, the download screen
                // also shares the file.
                shareRequested = true
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 155)
            }
        }
    }
}
