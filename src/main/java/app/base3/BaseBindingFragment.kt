package app.base3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

abstract class BaseBindingFragment<LayoutBinding : ViewDataBinding> : Fragment() {

    lateinit var binding: LayoutBinding

    @get:LayoutRes
    protected abstract val layoutResId: Int

    /**
     * A simple abstraction over the typical [Fragment.onCreate] method.
     */
    protected open fun onFragmentCreated() = Unit

    /*
     * Called on creation.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // Final, so subclasses hook in through onFragmentCreated.
        super.onCreate(savedInstanceState)
        onFragmentCreated()
    }

    /**
     * When extending this class, you can override [onBindingReady] to do extra data initialization
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, layoutResId, container, false)
        // Uses viewLifecycleOwner, so layout observers stop when the view is destroyed, not the
        // fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        onBindingReady()
        return binding.root
    }

    protected open fun onBindingReady() = Unit

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViewModel runs before initViews, so views can read the view model.
        initViewModel()
        initViews()
    }

    protected open fun initViewModel() = Unit

    protected abstract fun initViews()
}
