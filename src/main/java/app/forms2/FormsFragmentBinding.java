/*
 * Base data-binding class for the forms screen layout. It holds the views that the layout exposes,
 * together with the FormsViewModel variable. It leaves setViewModel to a subclass, which records
 * the change and schedules a rebind. The three text views carry the form's name, intro title and
 * intro description once bindings run.
 */
package app.forms2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import u7.FormsViewModel;

public abstract class FormsFragmentBinding extends ViewDataBinding {

  public final AppBarLayout appBarLayout;

  public final ConstraintLayout constraintLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final FrameLayout frameLayout;

  public final MaterialButton materialButton;

  /**
   * Not final, because it is replaced through setViewModel; it stays null until a view model is
   * set.
   */
  public FormsViewModel viewModel;

  public final TextView bodyText;

  public final TextView statusText;

  public final TextView titleText;

  /**
   * index is passed to ViewDataBinding as the count of observed fields, and the subclass passes 1
   * for the form LiveData.
   */
  public FormsFragmentBinding(Object component, View root, int index,
      AppBarLayout appBarLayout, MaterialButton materialButton, ConstraintLayout constraintLayout, FrameLayout frameLayout,
      CoordinatorLayout coordinatorLayout, ConstraintLayout collapsingToolbarLayout,
      NestedScrollView scrollView, TextView bodyText, TextView statusText,
      TextView titleText) {
    super(component, root, index);
    this.appBarLayout = appBarLayout;
    this.materialButton = materialButton;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.bodyText = bodyText;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  public abstract void setViewModel(FormsViewModel viewmodel);
}
