/*
 * Inflates the filters dialog under the app theme and binds a FiltersViewModel to it, with a
 * lifecycle owner held at RESUMED. The test then checks that the clear button follows
 * mutableCheckedId and that a click reaches the view model.
 */
package app.filters

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ui.binding.ChipGroupBindingBase
import app.ui.binding.FilterChipGroupBinding
import com.branelor.duquoinil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FilterAndSelectionBindingsTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Branelor))
    /**
     * Data binding only passes LiveData changes to the views while its lifecycle owner is at least
     * STARTED. Holding the owner at RESUMED lets the later change to mutableCheckedId show up.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test fun theClearButtonShowsOnlyWhileAFilterIsChecked() {
        val viewModel = FiltersViewModel()
        // The cast throws ClassCastException if the layout's generated binding is not a
        // FilterChipGroupBinding.
        val binding = DataBindingUtil.inflate<ChipGroupBindingBase>(inflater, R.layout.filters_dialog, null, false) as FilterChipGroupBinding
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.button.visibility)

        viewModel.mutableCheckedId.value = 7L
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.button.visibility)

        binding.button.performClick()
        // A non-null clearClicks value shows that the button's click reached the view model.
        assertTrue(viewModel.clearClicks.value != null)
    }
}
