package settings

import app.base3.BaseBindingFragment
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import databinding.SettingsMenuFragmentBinding

/**
 * The settings menu, an overlay of the main screen; its entry opens the settings graph, whose
 * arrival closes this overlay.
 */
class SettingsMenuFragment : BaseBindingFragment<SettingsMenuFragmentBinding>() {

    /**
     * The settings_menu_fragment layout is inflated for SettingsMenuFragmentBinding.
     */
    override val layoutId: Int
        get() = R.layout.settings_menu_fragment

    override fun setupListeners() {
        // ClickDispatcher gets this fragment; the entry's click goes through it.
        binding.openSettings.setOnClickListener(ClickDispatcher(this))
    }
}
