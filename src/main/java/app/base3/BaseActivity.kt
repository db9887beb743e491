/*
 * Gives every screen activity a data-binding layout and a fixed start-up order: onCreate makes
 * layoutId the content view, then calls onBindingReady, initViews and setUpObservers in turn, and
 * each of these hooks does nothing unless overridden.
 */
package app.base3

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity<LayoutBinding : ViewDataBinding> : AppCompatActivity() {

    @get:LayoutRes
    abstract val layoutId: Int

    lateinit var binding: LayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, layoutId)
        // Lets LiveData read by the layout update the views while this activity is active.
        binding.lifecycleOwner = this
        onBindingReady()
        initViews()
        setUpObservers()
    }

    /**
     * Binds the view model by default; screens override either name.
     */
    protected open fun onBindingReady() = bindViewModel()

    protected open fun bindViewModel() = Unit

    protected open fun initViews() = Unit

    /**
     * Runs last, once the views are set up.
     */
    protected open fun setUpObservers() = Unit
}
