/*
 * Presents a dialog listing schools from a view model shared with the host activity, with a done
 * button and a one-time onboarding prompt. Once the view exists, done clicks and schools updates
 * are routed to this fragment. A shared-preferences flag decides whether the onboarding dialog is
 * shown, and accepting that dialog sets the flag.
 */
package app.menu.schools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base3.Injectable
import app.base3.OnboardingDialogFragment
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import databinding.SchoolsMenuSubscribeBinding
import javax.inject.Inject

class SubscribeSchoolsFragment : DialogFragment(), Injectable {
    companion object {
        const val INITIAL_INDEX = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * The owner is the activity, so other screens of that activity share this view model; factory
     * must already be injected when onCreate first reads it.
     */
    private val viewModel: SchoolsMenuViewModel by viewModels(
        { requireActivity() },
        { factory }
    )
    lateinit var binding: SchoolsMenuSubscribeBinding
    internal lateinit var adapter: SubscribeAdapter

    override fun getTheme() = R.style.DialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance, so it outlives each view and is reattached to every
        // new binding.
        adapter = SubscribeAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SchoolsMenuSubscribeBinding.inflate(inflater).also {
            it.subscribeElements.adapter = adapter
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnDone.setOnClickListener(ClickDispatcher(this))

        viewModel.schools.observe(viewLifecycleOwner, DelegatingObserver(this))

        if (!viewModel.preferences.sharedPreferences.getBoolean("select_your_schools_seen", false)) {
            OnboardingDialogFragment().apply {
                setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
                onAccept = {
                    viewModel.preferences.sharedPreferences.edit {
                        putBoolean("select_your_schools_seen", true)
                    }
                }
                titleRes = R.string.select_your_schools
                messageRes = R.string.customize_the_menu_by_choosing_the_schools
                // Back presses and outside taps do not dismiss it; until onAccept runs, the flag
                // stays false and the prompt returns with each newly created view.
                isCancelable = false
            }.show(childFragmentManager, "")
        }
    }
}
