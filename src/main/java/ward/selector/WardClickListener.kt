package ward.selector

import android.view.View
import model.Ward

/** A tap on a ward's row hands the ward to the adapter's callback. */
class WardClickListener(
    private val adapter: WardListAdapter,
    private val ward: Ward
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The ward is fixed when the listener is made; the clicked view is not read.
        adapter.onWardClick(ward)
    }
}
