/*
 * Observes two LiveData sources for SchoolsMenuFragment and picks the handler by mode. Mode 0
 * feeds a list into the fragment's adapter, and any other mode shows or hides a tap hint on the
 * navigate button. The hint reads the same subscribe_to_schools_button_tapped preference that
 * NavigationClickListener sets, so after that tap this observer no longer shows it.
 */
package app.menu.schools;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import databinding.SchoolsMenuFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

import mappers.FabPostRunnable;

import java.util.List;

public final class FragmentObserver implements Observer {
    public final int mode;
    public final SchoolsMenuFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0: {
                SchoolsMenuFragment schoolsMenu = this.fragment;
                List list = (List) obj;
                int init = SchoolsMenuFragment.ZERO;
                Intrinsics.checkNotNullParameter(schoolsMenu, "this$0");
                ListAdapter adapter = schoolsMenu.adapter;
                // The adapter must be assigned before a value arrives; a null adapter throws
                // UninitializedPropertyAccessException.
                if (adapter != null) {
                    adapter.submitList(list);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                break;
            }

            default: {
                SchoolsMenuFragment schoolsMenu2 = this.fragment;
                Boolean visible = (Boolean) obj;
                int zero = SchoolsMenuFragment.ZERO;
                Intrinsics.checkNotNullParameter(schoolsMenu2, "this$0");
                // A null Boolean throws here, before either branch runs.
                Intrinsics.checkNotNullExpressionValue(visible, "it");
                if (visible) {
                    // The hint is shown until the subscribe button has been tapped once.
                    if (!schoolsMenu2.getSchoolsViewModel().preferences.sharedPreferences
                            .getBoolean("subscribe_to_schools_button_tapped", false)) {
                        // With no animator yet, showing is deferred by posting FabPostRunnable to
                        // the button's message queue; once an animator exists the hint is shown at
                        // once.
                        if (schoolsMenu2.tapHintAnimator == null) {
                            ((SchoolsMenuFragmentBinding) schoolsMenu2.getBinding()).navigateButton
                                    .post(new FabPostRunnable(schoolsMenu2));
                        } else {
                            schoolsMenu2.showTapHint();
                        }
                    }
                } else {
                    schoolsMenu2.hideTapHint();
                }
            }
        }
    }

    public FragmentObserver(SchoolsMenuFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
