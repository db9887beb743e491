package app.streams.ui

import android.view.View

/**
 * Click on a stream row's expand button (code 0), description (1) or attachments (2); any of them
 * opens or closes the whole row.
 */
class StreamClickListener(
    private val holder: StreamListAdapter.StreamViewHolder,
    val code: Int
) : View.OnClickListener {

    /**
     * code is not read here: every code toggles the whole row.
     */
    override fun onClick(view: View?) = holder.updateExpandState()
}
