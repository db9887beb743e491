package app.news.ui

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.branelor.duquoinil.R
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import mappers.FabPostRunnable
import news.NewsDetailsClickListener

/**
 * Adds a floating action button to the news details bottom sheet once the dialog is shown, stores
 * it on the fragment, wires its click handler, and schedules a follow-up runnable.
 */
class NewsDetailsShowListener(private val fragment: NewsDetailsDialogFragment) :
    DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        // This throws ClassCastException if the shown dialog is not a BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val coordinatorLayout: CoordinatorLayout? =
            bottomSheetDialog.findViewById(R.id.coordinator)
        val inflater = LayoutInflater.from(fragment.requireContext())

        // Passing the parent without attaching gives the button coordinator layout params. If no
        // coordinator is found, the button is still stored on the fragment but never added.
        fragment.fab = ((inflater.inflate(
            R.layout.fab_news,
            coordinatorLayout,
            false
        ) as FloatingActionButton)).also {
            coordinatorLayout?.addView(it)
            it.setOnClickListener(NewsDetailsClickListener(fragment, 1))
            // The runnable runs after the button's next layout pass.
            it.post(FabPostRunnable(fragment))
        }

    }
}
