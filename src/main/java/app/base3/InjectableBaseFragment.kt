/*
 * Combines the binding fragment base with the Injectable interface.
 */
package app.base3

import androidx.databinding.ViewDataBinding

abstract class InjectableBaseFragment<LayoutBinding : ViewDataBinding> : BaseBindingFragment<LayoutBinding>(),
    Injectable
