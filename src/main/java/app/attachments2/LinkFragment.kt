package app.attachments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.clicks.ClickDispatcher
import coreuibindings.FragmentInsertLinkDialogBinding

/**
 * Asks for a web link; the OK button hands it on once it is a network address
 * (ClickDispatcher case 7).
 */
class LinkFragment : DialogFragment() {

    lateinit var binding: FragmentInsertLinkDialogBinding

    /**
     * This defaults to doing nothing, so the opener must set it before OK is pressed, or the link
     * is dropped.
     */
    var onLinkInserted: (String) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInsertLinkDialogBinding.inflate(inflater, container, false)
        // OK goes through ClickDispatcher, which checks for a network address; cancel just closes
        // the dialog.
        binding.okButton.setOnClickListener(ClickDispatcher(this))
        binding.cancelButton.setOnClickListener { dismiss() }
        return binding.root
    }
}
