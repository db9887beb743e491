package app.base3

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Subclasses name the layout; the binding is set before onBindingReady and initViews run.
 */
abstract class BaseActivity<LayoutBinding : ViewDataBinding> : AppCompatActivity() {

    @get:LayoutRes
    protected abstract val layoutResId: Int

    lateinit var binding: LayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutId = layoutResId
        binding = DataBindingUtil.setContentView(this, layoutId)
        // Lets LiveData bound in the layout update the views while this activity is active.
        binding.lifecycleOwner = this
        // onBindingReady runs before initViews, so binding variables can be set first.
        onBindingReady()
        initViews()
    }

    protected open fun onBindingReady() = Unit

    protected abstract fun initViews()
}
