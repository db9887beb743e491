/*
 * Shows a bottom sheet with delete and resend cards, and tapping either card runs the matching
 * callback set by the caller and then closes the sheet. The binding is created in onCreateView and
 * only read afterwards in onViewCreated.
 */
package app.messages.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.CardPairBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MessageOptionsSheet : BottomSheetDialogFragment() {

    lateinit var binding: CardPairBinding

    /**
     * Both callbacks must be assigned before a card is tapped, or the lateinit read throws.
     */
    lateinit var onResendMessageSelected: () -> Unit
    lateinit var onDeleteMessageSelected: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardPairBinding.inflate(
            layoutInflater,
            view as ViewGroup?,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.cvDelete.setOnClickListener {
            // The callback runs before dismiss().
            onDeleteMessageSelected()
            dismiss()
        }
        binding.cvResend.setOnClickListener {
            onResendMessageSelected()
            dismiss()
        }
    }
}
