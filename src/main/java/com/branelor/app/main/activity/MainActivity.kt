/*
 * Hosts the app's main screen: a NavController over main_nav_host whose graph is swapped between
 * the media, rooms and login graphs as view model events arrive. Menus, settings and the
 * organization selector are added as overlay fragments in a separate container; the overlay
 * currently shown is tracked by its tag, which is written to titleEvent and read back from
 * titleEventLive. Section choices from the bottom row, notifications and class events are turned
 * into destination ids and navigated to with options that first clear the back stack. The back key
 * first closes an overlay, then falls back to the organization's default section, and only then
 * leaves the activity.
 */
package com.branelor.app.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import app.base3.DaggerBaseActivity as BaseActivity
import app.base3.Dismissible
import app.base3.EventObserver
import com.branelor.duquoinil.R
import databinding.MainActivityBinding
import extensions.orFalse
import app.main.activity.MainActivityObserver
import app.main.activity.MainActivityViewModel
import app.main.activity.MainNavigationListener
import com.branelor.class_section_menu.ClassSectionMenuFragment
import settings.SettingsMenuFragment
import app.classes.model.ClassSectionType
import sections.SectionType
import kotlinx.coroutines.flow.combine

class MainActivity: BaseActivity<MainActivityBinding>() {
    /**
     * This activity never puts values in this bundle, so every navigate call here passes it empty.
     */
    private var navArgs: Bundle = Bundle()

    /**
     * Lazy, so the lookup waits until first use, when the layout holding main_nav_host is already
     * set; Activity.findNavController throws if the view cannot be found.
     */
    val navController by lazy { findNavController(R.id.main_nav_host) }

    private val mainFragmentIds = listOf(
        R.id.homeFragment,
        R.id.combinedFeedFragment,
        R.id.liveFeedFragment,
        R.id.newsFragment,
        R.id.eventsFragment,
        R.id.athleticsFragment,
        R.id.staffFragment,
        R.id.diningFragment,
        R.id.formsV2Fragment,
        R.id.formsFragment,
    )

    private val loginFragmentIds = listOf(
        R.id.loginFragment,
        R.id.emptyFragment,
        R.id.assignmentListFragment,
        R.id.messagesFragment,
        R.id.streams_fragment,
        R.id.classInfoFragment
    )
    /**
     * Main ids come first, then login ids; the two lists share no id, so nothing is duplicated.
     */
    val allFragmentIds = mainFragmentIds + loginFragmentIds

    override val layoutId = R.layout.main_activity

    val viewModel: MainActivityViewModel by viewModels { viewModelFactory }

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun initViews() {
        // The menu lists the class sections on the classroom side, the schools on the district side
        binding.menuButton.setOnClickListener {
            if (viewModel.isLoadingSchool.value) addFragment(ClassSectionMenuFragment())
            else viewModel.schoolsUpdate.value = viewModel.organizationRepository.schools.value.toTypedArray()
        }
        binding.settingsButton.setOnClickListener { addFragment(SettingsMenuFragment()) }
        // The bottom bar's row of the shown school's sections: choosing one opens it, the open one is marked
        with(viewModel.organizationRepository) {
            // combine emits again whenever either the organization state or the current district
            // changes, and asLiveData ties collection to this activity's lifecycle, so the row is
            // rebuilt only while the activity is active.
            combine(organizationState, currentDistrict) { state, open -> state.sections to open.id }.asLiveData()
                .observe(this@MainActivity) { (sections, openId) ->
                    binding.sectionsRow.removeAllViews()
                    sections.forEach { section ->
                        val item = layoutInflater.inflate(R.layout.section_row_item, binding.sectionsRow, false) as TextView
                        item.text = section.name
                        // For example, with sections of id 3 and 7 and open id 7, only the second
                        // item is marked selected.
                        item.isSelected = section.id == openId
                        item.setOnClickListener { selectSection(section.id) }
                        binding.sectionsRow.addView(item)
                    }
                }
        }
    }

    @SuppressLint("HardwareIds")
    override fun setUpObservers() {
        // Removes the window's own background, so only the layout's background is drawn.
        window.setBackgroundDrawable(null)
        binding.sbDarkMode.switchChangedListener = { value ->
            if (viewModel.schoolConnected.value == true && viewModel.isLoadingSchool.value != value) {
                viewModel.isLoadingSchool.value = value
            }
        }
        viewModel.loadingResult.observe(this,
            EventObserver {
                // A true result picks the rooms or login graph, depending on the auth loading
                // data; a false result picks the media graph.
                if (it) {
                    if (viewModel.authRepository.loading.value.data().orFalse()) {
                        val isStudent = viewModel.userProfile.value?.isStudent.orFalse()
                        // A student with an empty class list is logged out, but the rooms graph is
                        // still set right after.
                        if (isStudent) {
                            val classes = viewModel.classesRepository.classes.value
                            if (classes?.isEmpty().orFalse()) {
                                viewModel.triggerLogout()
                            }
                        }
                        // setGraph replaces the whole back stack, so any destination from the
                        // previous graph is gone after this line.
                        navController.setGraph(R.xml.rooms_navigation_graph, null)
                        val repo = viewModel.classesRepository
                        // With a non-empty list, the first class is opened on its streams section;
                        // with an empty list nothing is selected.
                        if (repo.classes.value.isNotEmpty()) {
                            repo.selectClass(repo.classes.value.first())
                            repo.setSectionType(ClassSectionType.STREAMS)
                        }
                    } else {
                        navController.setGraph(R.xml.login_nav_graph, null)
                    }
                } else {
                    val isMediaGraph = navController.graph.id == R.id.media_navigation_graph
                    // Checking the graph id first keeps an already shown media graph, and its back
                    // stack, from being reset.
                    if (!isMediaGraph) {
                        navController.setGraph(R.xml.media_navigation_graph, null)
                        with(viewModel.organizationRepository) {
                            // Ids of 0 or below mean no pending section; selectSection(-1L) runs
                            // before restoreSection, the same order the pendingSection observer
                            // uses below.
                            if (pendingSection.value.id > 0) {
                                selectSection(-1L)
                                restoreSection(pendingSection.value.id)
                            }
                        }

                        viewModel.currentDistrict.value?.let { notification ->
                            val settings = notification.content
                            settings.let {
                                // Reads the type from the notification's content, whereas the
                                // currentDistrict observer below reads notification.type directly.
                                navigateToSection(settings.type)
                            }
                        }
                    }
                }
            }
        )

        // getLongExtra returns 0 when the intent has no such extra.
        viewModel.currentSchoolId = intent.getLongExtra("open_notifications_section", 0)

        navController.addOnDestinationChangedListener(MainNavigationListener(this))

        with(viewModel) {
            // The shared observer's cases: 0 the load's overlay and what follows it, 2 this device's
            // registration, 5 the schools menu
            loadingVisible.observe(this@MainActivity, MainActivityObserver(this@MainActivity, 0))
            isLoading.observe(this@MainActivity, MainActivityObserver(this@MainActivity, 2))
            schoolsUpdateLive.observe(this@MainActivity, MainActivityObserver(this@MainActivity, 5))

            // A second observer on loadingVisible; it runs alongside the shared observer's case 0
            // and only shows or hides the progress bar.
            loadingVisible.observe(this@MainActivity, Observer { show ->
                if (show) {
                    binding.pbSchool.show()
                } else {
                    binding.pbSchool.hide()
                }
            })

            toastMessages.observe(this@MainActivity, Observer { message ->
                Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
            })

            currentDistrict.observe(this@MainActivity, EventObserver { notification ->
                navigateToSection(notification.type)
            })

            // A push notification's section, kept until its school has loaded, opens once the media graph is set
            organizationRepository.pendingSection.asLiveData().observe(this@MainActivity, Observer { pending ->
                if (pending.id > 0 && navController.graph.id == R.id.media_navigation_graph) {
                    // Runs only once the media graph is set; while another graph is shown, the
                    // same restore runs instead in the loadingResult handler after the media graph
                    // is set.
                    organizationRepository.selectSection(-1L)
                    organizationRepository.restoreSection(pending.id)
                }
            })

            roomsSections.observe(this@MainActivity, EventObserver {
                val sectionEvent = it
                // Class sections map to nested graphs; any other type shows a toast and falls back
                // to the streams fragment destination.
                val id = when (sectionEvent.classSection) {
                    ClassSectionType.STREAMS -> R.id.streams_nav_graph
                    ClassSectionType.ASSIGNMENTS -> R.id.assignments_list_nav_graph
                    ClassSectionType.MESSAGES -> R.id.messages_nav_graph
                    ClassSectionType.CLASS_INFO -> R.id.class_info_nav_graph
                    else -> {
                        Toast.makeText(this@MainActivity, String.format(getString(R.string.section_not_supported)), Toast.LENGTH_SHORT)
                            .show()
                        R.id.streams_fragment
                    }
                }

                // Nothing happens when there is no current destination or it already matches, so
                // buildNavOptions, which pops the back stack, runs only when a navigation really
                // happens.
                navController.currentDestination?.let {
                    if (it.id != id) {
                        navController.navigate(id, navArgs, buildNavOptions())
                    }
                }
            })

            emptyNameEventLive.observe(this@MainActivity, Observer {
                popFragment()
            })

            refreshEventLive.observe(this@MainActivity, Observer {
                popFragment()
            })

            reloadEventLive.observe(this@MainActivity, Observer {
                // Added like the menus, so an open menu or settings overlay is removed in the same
                // transaction.
                addFragment(OrganizationSelectorDialogFragment())
            })

            lifecycleEventLive.observe(this@MainActivity, Observer { event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // App in foreground
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        // App in background
                    }

                    Lifecycle.Event.ON_STOP -> {
                        // App in background
                    }

                    else -> {}
                }
            })

            logoutEventLive.observe(this@MainActivity, Observer {
                // Logs out first, then shows the message, then shows the login graph.
                viewModel.logout()
                Toast.makeText(this@MainActivity, getString(R.string.logout_message_dialog), Toast.LENGTH_SHORT)
                    .show()
                navController.setGraph(R.xml.login_nav_graph, null)
            })

            isPendingSetup.observe(this@MainActivity, Observer {
                Intent(this@MainActivity, AccountSetupActivity::class.java).run {
                    startActivity(this)
                    // Finishing removes this activity, so Back from the setup screen does not
                    // return here.
                    finish()
                }
            })

            userAuthState.observe(this@MainActivity, Observer {
                // Both false and missing data count as signed out, which sets the login graph and
                // unchecks the switch.
                if (!it.data().orFalse()) {
                    navController.setGraph(R.xml.login_nav_graph, null)
                    binding.sbDarkMode.uncheck()
                }
            })
        }
    }

    /**
     * Cases are checked in order: login with a school selected; login or streams without one; then
     * everything else.
     */
    override fun onBackPressed() {
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.main_nav_host)?.childFragmentManager?.fragments?.lastOrNull()
        if (navController.currentDestination?.id == R.id.loginFragment && viewModel.schoolSelected.value.orFalse() == true) {
            // Instead of leaving, this simulates a tap on sbDarkMode.
            binding.sbDarkMode.performClick()
        } else if ((navController.currentDestination?.id == R.id.loginFragment || navController.currentDestination?.id == R.id.streams_fragment) && viewModel.schoolSelected.value.orFalse() == false) {
            // With no overlay to close, Back finishes the activity.
            if (!popFragment()) finish()
        } else {
            // An open overlay always takes Back first; a Dismissible top fragment can refuse, and
            // then nothing more happens.
            if (!popFragment() && (currentFragment !is Dismissible || currentFragment.isDismissible())) {
                // At the root of a non-default section, go back to the organization's default section
                if (navController.previousBackStackEntry == null && !navController.currentDestination?.id?.equals(R.id.homeFragment).orFalse() &&
                    !navController.currentDestination?.id?.equals(R.id.combinedFeedFragment).orFalse() &&
                    !navController.currentDestination?.id?.equals(R.id.streams_fragment).orFalse()
                ) {
                    // first throws if no section of the needed type exists, so homeEnabled must
                    // come with a HOME section, and its absence with a COMBINED_FEED section.
                    if (viewModel.organizationRepository.organizationState.value.homeEnabled) {
                        viewModel.organizationRepository.selectSection(viewModel.organizationRepository.organizationState.value.sections.first { it.type == SectionType.HOME }.id)
                    } else {
                        viewModel.organizationRepository.selectSection(viewModel.organizationRepository.organizationState.value.sections.first { it.type == SectionType.COMBINED_FEED }.id)
                    }
                } else {
                    // Reached when there is a previous entry or the destination is already home,
                    // combined feed or streams.
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Maps a section type to a graph, fragment or action id, navigates there unless it is already
     * the current destination, then always closes any open overlay; unsupported types show a toast
     * and go to home.
     */
    fun navigateToSection(section: SectionType) {
        val id = when (section) {
            SectionType.COMBINED_FEED -> R.id.combinedFeedFragment
            SectionType.HOME -> R.id.homeFragment
            SectionType.LIVE_FEED -> R.id.liveFeedFragment
            SectionType.NEWS -> R.id.news_nav_graph
            SectionType.EVENTS -> R.id.events_nav_graph
            SectionType.ATHLETICS -> R.id.athletics_nav_graph
            SectionType.STAFF -> R.id.staff_nav_graph
            SectionType.DINING -> R.id.dining_nav_graph
            SectionType.NOTIFICATIONS -> R.id.notifications_nav_graph
            SectionType.DOCUMENT -> R.id.documentsFragment
            SectionType.HTML5 -> R.id.pages_nav_graph
            SectionType.FORMS -> R.id.forms_nav_graph
            SectionType.FORMS_V2 -> R.id.action_global_forms_v2_nav_graph
            else -> {
                Toast.makeText(
                    this,
                    String.format(getString(R.string.section_not_supported)),
                    Toast.LENGTH_SHORT
                ).show()
                R.id.homeFragment
            }
        }

        navController.currentDestination?.let {
            if (it.id != id) {
                navController.navigate(id, navArgs, buildNavOptions())
            }
        }

        popFragment()
    }

    /**
     * Looks up the overlay by the tag held in titleEventLive; if found, it is removed, the tag is
     * cleared to "" and true is returned, otherwise false is returned and nothing changes.
     */
    fun popFragment(): Boolean {
        return supportFragmentManager.findFragmentByTag(viewModel.titleEventLive.value)?.let { existingFragment ->
            supportFragmentManager.commit {
                remove(existingFragment)
            }
            viewModel.titleEvent.value = ""
            // This return leaves popFragment itself, not only the let block.
            return true
        } ?: run { false }
    }

    /**
     * The tag is the fragment's simple class name, so at most one overlay of each class exists;
     * adding one that is already present changes nothing, not even the stored tag. For example,
     * with settings open, tapping the menu button removes SettingsMenuFragment, adds
     * ClassSectionMenuFragment and stores that name as titleEvent.
     */
    fun addFragment(fragment: Fragment) {
        val tag = fragment::class.java.simpleName
        supportFragmentManager.findFragmentByTag(tag) ?: run {
            supportFragmentManager.commit {
                if (viewModel.titleEventLive.value?.isNotEmpty().orFalse()) {
                    supportFragmentManager.findFragmentByTag(viewModel.titleEventLive.value)?.let { existing ->
                        remove(existing)
                    }
                }
                add(R.id.fl_main_activity_fragments_container, fragment, tag)
            }
            viewModel.titleEvent.value = tag
        }
    }

    /**
     * Side effect: before building the options this already pops the back stack down to the graph
     * set (media, rooms or login), so every call clears section history even if the options are
     * never used.
     */
    fun buildNavOptions(): NavOptions {
        navController.popBackStack(navController.graph.id, false)
        // popUpTo the graph id with inclusive true makes the new destination replace the stack
        // instead of stacking on it, and singleTop keeps a second copy of the top destination from
        // being created.
        return NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setPopUpTo(navController.graph.id, true)
            .build()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
