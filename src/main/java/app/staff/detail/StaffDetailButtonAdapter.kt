/*
 * Shows one contact button per entry of a map from label string resource id to value, copied once
 * from the view model. Each button's icon is picked by its label. When the count is odd, the first
 * button is short with a start icon instead of tall with a top icon.
 */
package app.staff.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.base3.dpToPx
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.StaffDetailButtonBinding

class StaffDetailButtonAdapter(private val viewModel: StaffDetailViewModel) :
    RecyclerView.Adapter<StaffDetailButtonAdapter.ButtonViewHolder>() {

    class ButtonViewHolder(val binding: StaffDetailButtonBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Keyed by label string resource id. HashMap order, not insertion order, decides where each
     * button appears.
     */
    private val buttons = HashMap<Int, String>()

    init {
        viewModel.buttons.value?.let {
            buttons.putAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            DataBindingUtil.inflate<StaffDetailButtonBinding>(
                layoutInflater,
                R.layout.staff_detail_button,
                null,
                false
            )
        return ButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        // Keys and values are read at the same index from the same unchanged HashMap, so they stay
        // paired. elementAt walks the map on every bind.
        val label = buttons.keys.elementAt(position)
        val data = buttons.values.elementAt(position)
        val isOddNumber = buttons.size % 2 != 0

        val drawable = when (label) {
            R.string.email -> {
                R.drawable.ic_email
            }
            R.string.website -> {
                R.drawable.ic_website
            }
            else -> {
                R.drawable.ic_call
            }
        }


        // With three buttons, position 0 gets a 48dp button with a start icon padded 16dp.
        // Positions 1 and 2 get 80dp buttons with their icons on top.
        if (position == 0 && isOddNumber) {

            holder.binding.button.apply {
                iconPadding = 16.dpToPx
                setIconResource(drawable)
                height = 48.dpToPx
            }

        } else {
            holder.binding.button.apply {
                iconPadding = 8.dpToPx
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawable, 0, 0)
                includeFontPadding = false
                setPadding(0, 16.dpToPx, 0, 16.dpToPx)
                height = 80.dpToPx
            }
        }

        holder.binding.label = label
        holder.binding.button.setOnClickListener(
            ButtonClickListener(
                viewModel,
                label,
                data,
                holder
            )
        )
        // Applies the label binding now, so a recycled view shows the right text at once.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = buttons.size

}
