/*
 * Shows a frameless, non-cancelable dialog whose title and message come from string resource ids,
 * with one button that runs an optional callback and then closes it. The companion's show builds
 * the fragment, sets its fields and style, and adds it to the given FragmentManager. onCreateView
 * then binds the fields to the inflated layout. onSaveInstanceState and onCreateView keep the two
 * ids across recreation through the saved-state bundle.
 */
package app.base3

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.branelor.duquoinil.R
import databinding.OnboardingDialogBinding

class OnboardingDialogFragment : DialogFragment() {

    var titleRes: Int = 0

    var messageRes: Int = 0

    /**
     * This is held only in memory and is lost if the fragment is recreated from saved state, as
     * the two resource ids are not.
     */
    var onAccept : (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A transparent window lets only the inflated layout's own background show around the
            // content.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // After recreation the fields start at 0, so the ids are read back from the bundle before
        // any view uses them.
        savedInstanceState?.let {
            titleRes = it.getInt(TITLE_RES)
            messageRes = it.getInt(MESSAGE_RES)
        }
        binding = OnboardingDialogBinding.inflate(inflater, container, false)
        binding.apply {
            title.setText(titleRes)
            message.setText(messageRes)
            // With no callback set, a tap only dismisses.
            gotIt.setOnClickListener {
                onAccept?.invoke()
                dismiss()
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(TITLE_RES, titleRes)
        outState.putInt(MESSAGE_RES, messageRes)
    }

    lateinit var binding: OnboardingDialogBinding

    companion object{

        /**
         * hideKeyboard passes this as the flags of hideSoftInputFromWindow; 0 sets none.
         */
        const val DEFAULT_FLAGS = 0

        private const val TITLE_RES = "titleRes"
        private const val MESSAGE_RES = "messageRes"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            titleRes: Int,
            messageRes: Int,
            onAccept: (() -> Unit)? = null
        ) {
            OnboardingDialogFragment().apply {
                setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme)
                this.onAccept = onAccept
                this.titleRes = titleRes
                this.messageRes = messageRes
                // Back presses and outside touches are ignored, so the button is the only way to
                // close the dialog.
                isCancelable = false
                show(fragmentManager, "")
            }
        }

    }

}
