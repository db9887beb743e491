package app.staff.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import com.branelor.duquoinil.R

/**
 * A contact button of the staff sheet: it hands the view model the intent that calls, mails or
 * opens the website of the member; the sheet carries it out.
 */
class ButtonClickListener(
    private val viewModel: StaffDetailViewModel,
    private val label: Int,
    private val data: String,
    @Suppress("unused") private val holder: StaffDetailButtonAdapter.ButtonViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        viewModel._intent.value = when (label) {
            // ACTION_CALL dials at once and needs the call-phone permission; SENDTO with mailto
            // offers only mail apps.
            R.string.call -> Intent(Intent.ACTION_CALL, Uri.parse("tel:$data"))
            R.string.email -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$data"))
            // The website opens in the app's web view, which takes the address as "url".
            else -> Intent(Intent.ACTION_VIEW).putExtra("url", data)
        }
    }
}
