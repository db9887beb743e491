/*
 * Shows Teacher items in a RecyclerView list, each row bound through a TeacherListItemBinding that
 * shares the screen's ClassInfoViewModel. createHolder inflates the binding and sets the view
 * model once per holder, while onBindViewHolder only swaps in the teacher. DIFF_CALLBACK lets the
 * base adapter update rows by teacher id.
 */
package app.rooms.classinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.recycler.base.BaseListAdapter
import app.recycler.base.BindingViewHolder
import app.classes.model.Teacher
import ui.binding.TeacherListItemBinding

class TeacherListAdapter(private val viewModel: ClassInfoViewModel) :
    BaseListAdapter<Teacher, BindingViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns a TeacherViewHolder.
        val teacherHolder = holder as TeacherViewHolder
        val teacher = getItem(position) ?: return
        teacherHolder.binding.teacher = teacher
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: TeacherListItemBinding = TeacherListItemBinding.inflate(inflater, parent, false)
        binding.viewModel = viewModel
        return TeacherViewHolder(binding)
    }

    class TeacherViewHolder(val binding: TeacherListItemBinding) :
        BindingViewHolder(binding)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Teacher>() {
            // Uses Teacher's equals to decide whether a row with the same id needs rebinding.
            override fun areContentsTheSame(oldItem: Teacher, newItem: Teacher) =
                oldItem == newItem

            // Teacher details may change between loads, but the id identifies the item.
            override fun areItemsTheSame(oldItem: Teacher, newItem: Teacher) =
                oldItem.id == newItem.id
        }
    }
}
