/*
 * Shows a bottom sheet with camera and gallery buttons. It inflates its view binding inside
 * onCreateDialog and gives each button an ImageSourceClickListener built from this dialog and a
 * source code.
 */
package app.imageeditor

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import com.branelor.duquoinil.databinding.FragmentChooseInputPhotoBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChooseInputPhotoDialog : BottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateDialog; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: FragmentChooseInputPhotoBinding

    /**
     * Callbacks set by the caller, null until assigned.
     */
    var onCameraClick: (() -> Unit)? = null
    var onGalleryClick: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val layoutInflater = LayoutInflater.from(requireContext())
        binding = FragmentChooseInputPhotoBinding.inflate(layoutInflater)
        bottomSheetDialog.setContentView(binding.root)

        // Code 0, DEFAULT_VALUE, marks the camera button and 1 marks the gallery button.
        binding.cameraButton.setOnClickListener(ImageSourceClickListener(this, DEFAULT_VALUE))
        binding.galleryButton.setOnClickListener(ImageSourceClickListener(this, 1))

        return bottomSheetDialog
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
