/*
 * Base for bottom-sheet dialogs that also implement Injectable and receive a view-model factory
 * through field injection.
 */
package app.base3

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

abstract class BaseBottomSheetDialogFragment<LayoutBinding : ViewDataBinding> : BottomSheetDialogFragment(),
    Injectable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
}
