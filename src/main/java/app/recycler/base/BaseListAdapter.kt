/*
 * Gives each row holder of a list adapter its own lifecycle: CREATED when built, raised on attach
 * and lowered on detach. Subclasses supply holders through createHolder.
 */
package app.recycler.base

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class BaseListAdapter<T, VH : BindingViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    private val holders = mutableListOf<VH>()

    abstract fun createHolder(parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = createHolder(parent, viewType)
        // Starting in CREATED keeps LiveData bound to the row inactive until attach raises the
        // holder to STARTED.
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
        holders.add(holder)
        return holder
    }

    override fun onViewAttachedToWindow(holder: VH) {
        holder.resumeOrStart()
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        holder.pauseLifecycle()
    }
}
