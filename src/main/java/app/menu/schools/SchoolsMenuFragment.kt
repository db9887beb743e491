/*
 * Shows the schools menu list and an onboarding tap hint that animates only while the screen is
 * resumed. The list's contents and the hint flag both come from the shared view model and are
 * observed with the view's lifecycle owner, so the observers stop when the view goes. onResume
 * asks for the hint animation and onPause hides the hint and cancels its animator.
 */
package app.menu.schools

import android.animation.AnimatorSet
import android.view.View
import androidx.fragment.app.activityViewModels
import app.base3.BaseBindingFragment2
import com.branelor.duquoinil.R
import databinding.SchoolsMenuFragmentBinding

class SchoolsMenuFragment : BaseBindingFragment2<SchoolsMenuFragmentBinding>() {
    override val layoutId: Int
        get() = R.layout.schools_menu_fragment

    override val bindingViewModel: SchoolsMenuViewModel
        get() = schoolsViewModel

    // Shared with the hosting activity's view model store
    val schoolsViewModel by activityViewModels<SchoolsMenuViewModel> { viewModelFactory }

    /**
     * setupViews reads this, so it must be assigned before setupViews runs, or the lateinit access
     * throws.
     */
    internal lateinit var adapter: SchoolsAdapter

    @JvmField
    var tapHintAnimator: AnimatorSet? = null

    override fun setupViews() {
        binding.recyclerView.adapter = adapter

        schoolsViewModel.schoolsMediator.observe(viewLifecycleOwner, FragmentObserver(this, 0))

        binding.navigateButton.setOnClickListener(NavigationClickListener(this, 0))

        binding.actionButton.setOnClickListener(NavigationClickListener(this, 1))

        schoolsViewModel.tapHintVisibility.observe(viewLifecycleOwner, FragmentObserver(this, 1))

    }

    override fun bindViewModel() {
        binding.viewModel = schoolsViewModel
    }

    fun showTapHint() {
        // Once this preference is true, the hint never starts again.
        val hasTapped = schoolsViewModel.preferences.sharedPreferences
            .getBoolean("subscribe_to_schools_button_tapped", false)
        // Before the view model's posted value lands, this is null and counts as hidden.
        val isTapHintVisible = schoolsViewModel.tapHintVisibility.value == true
        if (!hasTapped && isTapHintVisible) {
            // With no animator assigned, nothing animates and the hint stays as it is.
            tapHintAnimator?.start()
        }
    }

    fun hideTapHint() {
        binding.tvOnboardingTap.visibility = View.GONE
        tapHintAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        showTapHint()
    }

    override fun onPause() {
        super.onPause()
        hideTapHint()
    }

    override fun createAdapter() {
        adapter = SchoolsAdapter(schoolsViewModel)
    }

    companion object {
        const val ZERO = 0
    }
}
