/*
 * Builds the done button only once the dialog exists. It binds the button to the fragment's view
 * model under the fragment's view lifecycle and adds it to the dialog's own container at the
 * bottom.
 */
package app.filters

import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.ui.binding.ButtonBindingBase
import com.branelor.duquoinil.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Once the filters sheet shows: opens it whole and pins the done button under it; the chips then
 * make room for the button (DispatchRunnable, after layout).
 */
class FiltersShowListener(private val dialog: Dialog, private val fragment: FiltersDialogFragment) :
    DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Without the container there is nowhere to pin the button, so nothing more is done; the
        // sheet still opens expanded.
        val container = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.container) ?: return
        val done = DataBindingUtil.inflate<ButtonBindingBase>(
            LayoutInflater.from(container.context), R.layout.filters_dialog_button, container, false
        )
        // The lifecycle owner lets the button's LiveData bindings update while the fragment's view
        // lives.
        done.lifecycleOwner = fragment.viewLifecycleOwner
        done.setViewModel(fragment.viewModel)
        container.addView(done.root, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        ))
        // Posted so the runnable runs after the button has been laid out and its height is known.
        done.root.post(DispatchRunnable(fragment, done))
    }
}
