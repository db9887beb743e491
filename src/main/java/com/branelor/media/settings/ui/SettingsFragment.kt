/*
 * Wires the settings screen's data binding to SettingsViewModel. setupObservers hands the view
 * model to the binding, then subscribes observers to the model's sync, school, language, group,
 * school-id and spinner streams for the view's lifecycle. It also attaches click listeners to the
 * toolbar navigation and to each settings card. bindVersion writes the injected version name into
 * the binding.
 */
package com.branelor.media.settings.ui

import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import app.base3.BaseBindingFragment2 as BaseBindingFragment
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import settings.GroupsObserver
import app.settings.IndexedObserver
import settings.SchoolIdObserver
import app.settings.SettingsRowClickListener
import app.settings.SettingsViewModel
import settings.SpinnerObserver
import app.ui.settings.SettingsBinding
import javax.inject.Inject
import javax.inject.Named

class SettingsFragment : BaseBindingFragment<SettingsBinding>() {

    /**
     * Scoped to this fragment and created through the base fragment's viewModelFactory.
     */
    val viewModel by viewModels<SettingsViewModel> { viewModelFactory }
    // The app's version, given by the app's configuration
    @Inject @Named("version_name") lateinit var versionName: String
    /**
     * The base class receives this same instance.
     */
    override val baseViewModel: BaseViewModel
        get() = viewModel

    override val layoutId: Int
        get() = R.layout.settings_fragment

    override fun setupObservers() {

        binding.viewModel = viewModel

        // IndexedObserver and SettingsRowClickListener each take the fragment plus an index that
        // picks the handler they run. Observers here use indices 0 to 4, and click listeners use 0
        // to 5, each once.
        viewModel.isSyncing.observe(viewLifecycleOwner, IndexedObserver(this, 0))

        binding.toolbar.setNavigationOnClickListener(SettingsRowClickListener(this, 2))

        viewModel.currentSchool.observe(viewLifecycleOwner, IndexedObserver(this, 1))

        viewModel.selectedLanguage.observe(viewLifecycleOwner, IndexedObserver(this, 2))

        // GroupsObserver, SchoolIdObserver and SpinnerObserver are passed as single shared
        // instances and get no reference to this fragment.
        viewModel.groupsBySchool.observe(viewLifecycleOwner, GroupsObserver)

        viewModel.enabledGroups.observe(viewLifecycleOwner, IndexedObserver(this, 3))

        viewModel.activeSchools.observe(viewLifecycleOwner, IndexedObserver(this, 4))

        binding.languageCard.setOnClickListener(SettingsRowClickListener(this, 3))

        binding.schoolCard.setOnClickListener(SettingsRowClickListener(this, 4))

        binding.pushGroupsCard.setOnClickListener(SettingsRowClickListener(this, 5))

        binding.myOrganizationsCard.setOnClickListener(SettingsRowClickListener(this, 0))
        binding.privacyPolicyContainer.setOnClickListener(SettingsRowClickListener(this, 1))

        viewModel.schoolId.observe(viewLifecycleOwner, SchoolIdObserver)

        // Converted with asLiveData so it is observed under the same view lifecycle as the other
        // streams.
        viewModel.schoolAppRepository.spinner.asLiveData().observe(viewLifecycleOwner, SpinnerObserver)
    }

    override fun bindVersion() {
        binding.viewModel = binding.viewModel
        // versionName is lateinit, so calling this before injection throws
        // UninitializedPropertyAccessException.
        binding.appVersion = versionName
    }

}
