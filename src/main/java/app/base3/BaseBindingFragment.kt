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

    /**
     * The same binding, under the name some screens read it by.
     */
    val dataBinding: LayoutBinding get() = binding

    /**
     * The screen's layout; a screen overrides this property or the [layoutId] function.
     */
    @get:LayoutRes
    open val layoutId: Int get() = layoutId()

    @LayoutRes
    open fun layoutId(): Int = 0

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
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // Uses viewLifecycleOwner, so layout observers stop when the view is destroyed, not the
        // fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        onBindingReady()
        return binding.root
    }

    /**
     * Binds the view model by default; screens override either name.
     */
    protected open fun onBindingReady() = bindViewModel()

    protected open fun bindViewModel() = Unit

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initViewModel runs before initViews, so views can read the view model.
        initViewModel()
        setupArguments()
        // Adapters exist before initViews, which hands them to the views.
        initAdapter()
        setupAdapter()
        createAdapter()
        initViews()
    }

    protected open fun initViewModel() = Unit

    /**
     * Sets up the views through the hooks below, in this order; a screen overrides the ones it
     * names.
     */
    protected open fun initViews() {
        setupViews()
        setupListeners()
        setupObservers()
        onViewCreated()
        loadMembers()
        bindVersion()
    }

    protected open fun setupArguments() = Unit
    protected open fun initAdapter() = Unit
    protected open fun setupAdapter() = Unit
    protected open fun createAdapter() = Unit
    protected open fun setupViews() = Unit
    protected open fun setupListeners() = Unit
    protected open fun setupObservers() = Unit
    protected open fun onViewCreated() = Unit
    protected open fun loadMembers() = Unit
    protected open fun bindVersion() = Unit
}
