package app.clicks2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.o_2
import app.databinding.AthleticsListItemBinding
import app.scoreui.ScoreScheduleUi
import y0.m_2

class AthleticsAdapter(
    val viewModel: AthleticsViewModel,
    val recyclerView: RecyclerView
) :
    m_2<ScoreScheduleUi, AthleticsAdapter.AthleticViewHolder>(diffCallback) {

    companion object {
        /**
         * Items are the same when ids match and unchanged when fully equal, so edits rebind in
         * place instead of re-inserting.
         */
        val diffCallback = object : o_2.e_2<ScoreScheduleUi>() {
            override fun a(
                oldItem: ScoreScheduleUi,
                newItem: ScoreScheduleUi
            ): Boolean = oldItem == newItem

            override fun b(
                oldItem: ScoreScheduleUi,
                newItem: ScoreScheduleUi
            ): Boolean = oldItem.id == newItem.id
        }
    }

    override fun d(holder: AthleticViewHolder, position: Int) {
        // The item can be null at this position, in which case the row keeps its previous binding
        // and listener.
        j(position)?.let { data ->
            holder.binding.setAthleticScore(data)
            // A fresh listener is set on every bind so the click always carries the item currently
            // shown in this holder.
            holder.i.setOnClickListener(ClickHandler(this, data, holder))
        }
    }

    override fun f(parent: ViewGroup, viewType: Int): AthleticViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: AthleticsListItemBinding =
            AthleticsListItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        // The view model is bound once at creation, since it is shared by every row and does not
        // change per position.
        binding.setViewModel(viewModel)
        return AthleticViewHolder(binding)
    }

    class AthleticViewHolder(val binding: AthleticsListItemBinding) :
        RecyclerView.b0_2(binding.m)
}
