/*
 * Handles two clicks on SchoolsMenuFragment, chosen by clickAction. Action 0 records the subscribe
 * tap, hides the tap hint and opens SubscribeSchoolsFragment; any other value performs a back
 * press on the host activity.
 */
package app.menu.schools;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int clickAction;
    public final SchoolsMenuFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.clickAction) {
            case 0: {
                SchoolsMenuFragment schoolsMenu = this.fragment;
                int zero = SchoolsMenuFragment.ZERO;
                Intrinsics.checkNotNullParameter(schoolsMenu, "this$0");
                // apply() writes to disk in the background but updates the in-memory value at
                // once, so FragmentObserver's next preference read already sees true.
                schoolsMenu.getSchoolsViewModel().preferences.sharedPreferences.edit()
                        .putBoolean("subscribe_to_schools_button_tapped", true).apply();
                schoolsMenu.hideTapHint();
                SubscribeSchoolsFragment subSchoolsFragment = new SubscribeSchoolsFragment();
                // The fragment is added to the child fragment manager, tagged with its simple
                // class name.
                subSchoolsFragment.show(schoolsMenu.getChildFragmentManager(),
                        SubscribeSchoolsFragment.class.getSimpleName());
                return;
            }

            default: {
                Fragment fragment = this.fragment;
                int zero = SchoolsMenuFragment.ZERO;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().onBackPressed();
                return;
            }
        }
    }

    public NavigationClickListener(SchoolsMenuFragment fragment, int clickAction) {
        this.clickAction = clickAction;
        this.fragment = fragment;
    }
}
