/*
 * Makes a row holder the lifecycle owner of its data binding, so bound LiveData delivers updates
 * only while the row is attached. The states move CREATED when built, STARTED on first attach and
 * CREATED on detach. Every later attach goes to RESUMED, because detach leaves the pending flag
 * set.
 */
package app.recycler.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder constructor(binding: ViewDataBinding) :
    RecyclerView.ViewHolder(binding.root), LifecycleOwner {

    // Set after a detach so that the next attach moves straight to RESUMED
    private var resumePending: Boolean = false

    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Initializers and init blocks run in source order, so the registry already exists when the
     * binding receives this owner.
     */
    init {
        binding.lifecycleOwner = this
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    fun resumeOrStart() {
        if (resumePending) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            resumePending = false
        } else {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    fun pauseLifecycle() {
        resumePending = true
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}
