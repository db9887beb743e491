package app.attachments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.clicks.ClickDispatcher
import coreuibindings.FragmentInsertUrlDialogBinding

/**
 * Asks for a Google Drive link; the OK button hands it on once it is a Drive or Docs address
 * (ClickDispatcher case 6).
 */
class DriveLinkFragment : DialogFragment() {

    lateinit var binding: FragmentInsertUrlDialogBinding

    /**
     * This defaults to doing nothing, so the opener must set it before OK is pressed, or the link
     * goes nowhere.
     */
    var onLinkInserted: (String) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInsertUrlDialogBinding.inflate(inflater, container, false)
        // OK goes through ClickDispatcher, which checks for a Drive or Docs address; cancel just
        // closes the dialog.
        binding.okButton.setOnClickListener(ClickDispatcher(this))
        binding.cancelButton.setOnClickListener { dismiss() }
        return binding.root
    }
}
