package app.base3

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import javax.inject.Inject

abstract class BaseBindingFragment2<LayoutBinding : ViewDataBinding> : InjectableBaseFragment<LayoutBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The injected factory, under the names screens call it by.
     */
    fun viewModelFactory() = viewModelFactory
    fun defaultFactory() = viewModelFactory
    fun createViewModelFactory() = viewModelFactory

    /**
     * The screen's view model, whose navigation events this fragment follows; a screen overrides
     * one of these four names.
     */
    open val bindingViewModel: BaseViewModel? get() = baseViewModel
    open val baseViewModel: BaseViewModel? get() = bindingCleaningViewModel
    open val bindingCleaningViewModel: BaseViewModel? get() = getScopeViewModel()
    open fun getScopeViewModel(): BaseViewModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Navigation events are observed with viewLifecycleOwner, so observation ends when the
        // view is destroyed.
        bindingViewModel?.state?.observe(viewLifecycleOwner, EventObserver { event ->
            if (event is NavigationEvent.ToDirections) findNavController().navigate(event.directions)
        })
    }

    companion object {
        const val INITIAL_STATE = 0
        const val DEFAULT_INDEX = 0
    }
}
