/*
 * On each destination change, adjusts MainActivity's chrome: the bottom bar shows only for
 * destinations in the activity's fragment id set, the sections row only inside the media graph,
 * and the toolbar hides on the login screen.
 */
package app.main.activity;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.branelor.app.main.activity.MainActivity;
import com.branelor.duquoinil.R;

import mainbinding.ActivityMainBinding;

public final class MainNavigationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // androidx.navigation.NavController.OnDestinationChangedListener
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        MainActivity mainActivity = this.activity;
        // Visibility values are View.VISIBLE (0) and View.GONE (8); the destination id is boxed so
        // it can be looked up in the set from getAllFragmentIds.
        int defaultFlag = MainActivity.DEFAULT_FLAG;
        ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation.setVisibility(mainActivity.getAllFragmentIds().contains(Integer.valueOf(destination.getId())) ? 0 : 8);
        // The row of the school's sections belongs to the district side, not to the classroom side (login, classes)
        ((ActivityMainBinding) mainActivity.getBinding()).sectionsRow.setVisibility(navController.getGraph().getId() == R.id.media_navigation_graph ? 0 : 8);
        // Leaving login shows the toolbar again but does not restore the organization label, whose
        // visibility MainActivityObserver's case 7 sets.
        if (destination.getId() == R.id.loginFragment) {
            ((ActivityMainBinding) mainActivity.getBinding()).toolbar.setVisibility(8);
            ((ActivityMainBinding) mainActivity.getBinding()).organizationLabel.setVisibility(8);
        } else {
            ((ActivityMainBinding) mainActivity.getBinding()).toolbar.setVisibility(0);
        }
        // This runs after the visibility updates above, so reaching settings still applies them
        // before popFragment is called.
        if (destination.getId() == R.id.settingsFragment) {
            mainActivity.popFragment();
        }
    }
}
