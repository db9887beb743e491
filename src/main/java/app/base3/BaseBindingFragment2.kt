package app.base3

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.menu.schools.DelegatingObserver
import javax.inject.Inject

abstract class BaseBindingFragment2<LayoutBinding : ViewDataBinding> : InjectableBaseFragment<LayoutBinding>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract val viewModel: BaseViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Navigation events are observed with viewLifecycleOwner, so observation ends when the
        // view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
