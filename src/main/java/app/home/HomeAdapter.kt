/*
 * Feeds a pager of HomePage items through data binding: the whole pages list is swapped at once,
 * and each holder's binding receives its page.
 */
package app.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import databinding.HomePageItemBinding

/**
 * The home screen's pages, side by side: each is one part of the home feed with its entries.
 */
class HomeAdapter : RecyclerView.Adapter<HomeAdapter.HomePageHolder>() {

    /**
     * title is a string resource id, which HomeObserver also uses as the tab text; lines are the
     * page's entries.
     */
    data class HomePage(@StringRes val title: Int, val lines: List<String>)

    class HomePageHolder(val binding: HomePageItemBinding) : RecyclerView.ViewHolder(binding.root)

    var pages: List<HomePage> = emptyList()
        set(value) {
            field = value
            /**
             * No per-item diff is computed, so each new list redraws every page.
             */
            notifyDataSetChanged()
        }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HomePageHolder(HomePageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: HomePageHolder, position: Int) {
        holder.binding.page = pages[position]
        // Applies the binding at once rather than at the next frame, so the row holds the new
        // page's values before it is laid out.
        holder.binding.executePendingBindings()
    }
}
