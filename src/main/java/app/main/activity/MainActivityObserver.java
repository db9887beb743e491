/*
 * One LiveData observer class whose type, fixed at construction, picks how a new value updates
 * MainActivity. Type 0 takes a Boolean that either opens the drawer overlay or, on false, hides it
 * and decides where to go next; type 1 shows the string as a toast; type 2 reads the device's
 * Android ID and hands it to the view model; types 3 to 6 add a menu fragment; type 7 toggles the
 * organization label; any other type handles a Resource result for the bottom navigation. Each
 * case casts the emitted value to the type it expects, so each observer must be registered on
 * matching data.
 */
package app.main.activity;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.NavDestination;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.base3.OnboardingDialogFragment;

import com.branelor.app.application.auto_subscribe.AutoSubscribeWorker;
import com.branelor.app.main.activity.MainActivity;
import com.branelor.class_section_menu.ClassSectionMenuFragment;
import com.branelor.duquoinil.R;

import app.api.provider.Resource;

import mainbinding.ActivityMainBinding;

import sections.SectionType;
import app.organization.model.OrganizationSummary;

import com.branelor.media.pages.ui.PagesFragment;

import app.menu.schools.SchoolsMenuFragment;

import settings.SettingsMenuFragment;

import extensions.BooleanUtils;

public final class MainActivityObserver implements Observer {
    public final int type;
    public final MainActivity activity;

    public MainActivityObserver(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Starts as View.GONE (8); case 7 and the default case switch it to View.VISIBLE (0) when
        // the view should show.
        int visibility = 8;
        switch (this.type) {
            case 0: {
                MainActivity mainActivity = this.activity;
                Boolean isVisible = (Boolean) obj;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                if (isVisible.booleanValue()) {
                    // Opening first marks the drawer open, then posts a runnable so the overlay
                    // work runs later from the view's message queue.
                    mainActivity.getViewModel().getDrawerOpenEvent().setValue(Boolean.TRUE);
                    ((ActivityMainBinding) mainActivity.getBinding()).overlayView.post(new MainActivityRunnable(mainActivity, 0));
                    return;
                } else {
                    ((ActivityMainBinding) mainActivity.getBinding()).overlayView.setVisibility(8);
                    ((ActivityMainBinding) mainActivity.getBinding()).overlayBackground.setVisibility(8);
                    // With no school selected but a school connected, the menu button is clicked
                    // for the user instead of resuming navigation or running the checks below.
                    if (!BooleanUtils.isTrue(mainActivity.getViewModel().schoolSelected.getValue()) && BooleanUtils.isTrue(mainActivity.getViewModel().schoolConnected.getValue())) {
                        ((ActivityMainBinding) mainActivity.getBinding()).menuButton.performClick();
                    } else {
                        NavDestination destination = mainActivity.getNavController().getCurrentDestination();
                        if (destination != null) {
                            int destinationId = destination.getId();
                            // Re-entering the combined feed or home destination goes through
                            // navigateToSection, and any other current destination gets the menu
                            // opened; a null destination skips this step but still runs the checks
                            // below.
                            if (destinationId != R.id.combinedFeedFragment) {
                                if (destinationId != R.id.homeFragment) {
                                    ((ActivityMainBinding) mainActivity.getBinding()).menuButton.performClick();
                                } else {
                                    mainActivity.navigateToSection(SectionType.HOME);
                                }
                            } else {
                                mainActivity.navigateToSection(SectionType.COMBINED_FEED);
                            }
                        }
                        // The auto-subscribe job is queued on every such change while the stored
                        // flag is false or absent, since a missing key defaults to false.
                        if (!mainActivity.getViewModel().sharedPreferencesManager.preferences.getBoolean("subscribed_to_first_org_push_groups", false)) {
                            WorkManager.getInstance(mainActivity).enqueue(new OneTimeWorkRequest.Builder(AutoSubscribeWorker.class).build());
                        }
                        // The welcome dialog shows only while welcome_back_seen is false or
                        // absent, using the same missing-key default.
                        if (!mainActivity.getViewModel().sharedPreferencesManager.preferences.getBoolean("welcome_back_seen", false)) {
                            FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                            OnboardingDialogFragment.show(supportFragmentManager, R.string.welcome_back, R.string.we_ve_updated_the_look, new WelcomeDialogListener(mainActivity));
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                String it = (String) obj;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mainActivity, it, 0).show();
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                // The emitted value is ignored; if the ANDROID_ID lookup returns null, nothing is
                // passed to the view model.
                String fcmDeviceId = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                if (fcmDeviceId != null) {
                    MainActivityViewModel viewModel = mainActivity.getViewModel();
                    new DeviceIdTask(viewModel, fcmDeviceId).run();
                    return;
                }
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                mainActivity.addFragment(new SettingsMenuFragment());
                return;
            }
            case 4: {
                MainActivity mainActivity = this.activity;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                mainActivity.addFragment(new ClassSectionMenuFragment());
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                OrganizationSummary[] organizations = (OrganizationSummary[]) obj;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                mainActivity.addFragment(new SchoolsMenuFragment());
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                mainActivity.addFragment(new PagesFragment());
                return;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                Boolean isSingleOrg = (Boolean) obj;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                TextView textView = ((ActivityMainBinding) mainActivity.getBinding()).organizationLabel;
                // The label shows only for a false value: false gives 0 (visible), while true
                // leaves 8 (gone).
                if (!isSingleOrg.booleanValue()) {
                    visibility = 0;
                }
                textView.setVisibility(visibility);
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                Resource result = (Resource) obj;
                int defaultFlag = MainActivity.DEFAULT_FLAG;
                ViewGroup viewGroup = ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation;
                // Only the loading state keeps the view hidden
                if (result instanceof Resource.ApiResultSuccess) {
                    // On success the data must be a Boolean; when it is true and the current
                    // profile is logged in, logout is triggered before the graph switch, which
                    // assumes userProfile already holds a value.
                    Boolean isSchoolConnected = (Boolean) ((Resource.ApiResultSuccess) result).getData();
                    if (isSchoolConnected.booleanValue()) {
                        if (mainActivity.getViewModel().userProfile.getValue().isLoggedIn()) {
                            mainActivity.getViewModel().triggerLogout();
                        }
                    }
                    // Success replaces the navigation graph with the rooms graph and shows the
                    // bottom bar.
                    mainActivity.getNavController().setGraph(R.xml.rooms_navigation_graph, null);
                    visibility = 0;
                } else if (!(result instanceof Resource.ApiResultLoading)) {
                    visibility = 0;
                }
                viewGroup.setVisibility(visibility);
                return;
            }
        }
    }
}
