package viewhelpers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [itemCount] copies of a placeholder row while a list loads; the rows hold no data.
 */
class ProgressListAdapter(@LayoutRes private val layout: Int, private val itemCount: Int) :
    RecyclerView.Adapter<ProgressListAdapter.PlaceholderHolder>() {

    class PlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlaceholderHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    /**
     * Placeholder rows carry no data, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: PlaceholderHolder, position: Int) = Unit

    override fun getItemCount() = itemCount
}
