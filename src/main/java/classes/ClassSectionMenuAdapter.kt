/*
 * Shows a list of ClassSectionMenu items as rows inflated from a data-binding layout. The shared
 * view model is set on each binding once, when the holder is created. The section item is set
 * again on every bind, so a recycled row keeps the model and gets its new item. diffCallback lets
 * the base adapter match rows by id and redraw only the rows whose value changed.
 */
package classes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import app.recycler.base.BaseListAdapter
import com.branelor.duquoinil.R
import databinding.ClassSectionMenuItemBinding
import sections.ClassSectionMenu

class ClassSectionMenuAdapter(val viewModel: ClassesViewModel) :
    BaseListAdapter<ClassSectionMenu, ClassSectionViewHolder>(diffCallback) {

    companion object {
        /**
         * Equal ids mark the same row, so an updated item changes that row in place; full equality
         * then decides whether it redraws.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ClassSectionMenu>() {
            override fun areItemsTheSame(
                oldItem: ClassSectionMenu,
                newItem: ClassSectionMenu
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ClassSectionMenu,
                newItem: ClassSectionMenu
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: ClassSectionViewHolder, position: Int) {
        // When getItem yields null, the binding keeps whatever item it last had.
        getItem(position)?.let {
            holder.binding.classSectionMenu = it
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): ClassSectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ClassSectionMenuItemBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.class_section_menu_item,
            parent,
            false
        )
        binding.viewModel = viewModel
        return ClassSectionViewHolder(binding)
    }
}
