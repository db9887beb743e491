/*
 * Applies the same per-holder lifecycle to a paged adapter: holders start in CREATED, are raised
 * on attach and return to CREATED on detach. The superclass is typed on plain
 * RecyclerView.ViewHolder, so the attach and detach hooks cast to BindingViewHolder. The cast
 * holds because every holder comes from createHolder.
 */
package app.recycler.base

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSimpleAdapter<T : Any, VH : BindingViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {

    private val holders = mutableListOf<VH>()

    abstract fun createHolder(parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = createHolder(parent, viewType)
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        holders.add(holder)
        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as BindingViewHolder).resumeOrStart()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as BindingViewHolder).pauseLifecycle()
    }
}
