/*
 * Routes a click on an athletics list item to one of three view-model events, chosen by the int
 * given at construction. At click time the host is cast to AthleticsListItemBindingImpl, and its
 * current score and viewModel fields are read. The score is passed to setValue on the
 * selected-score holder for 3, the show-detail holder for 2 and the navigate-to-score holder for
 * 1. Any other value, or a null viewModel, does nothing.
 */
package app.athletics2;

import android.view.View;

import java.util.Objects;

import app.clicks2.AthleticsViewModel;

import u6.AthleticsListItemBinding;
import u6.AthleticsListItemBindingImpl;

import app.scoreui.ScoreScheduleUi;

public final class AthleticScoreClickListener implements View.OnClickListener {

  public final Owner host;

  public final int arg;

  public AthleticScoreClickListener(Owner host, int arg) {
    this.host = host;
    this.arg = arg;
  }

  @Override
  public void onClick(View arg) {
    // The view parameter shadows the field name, so the field is read through this.
    int i = this.arg;
    // The cast throws ClassCastException if the Owner passed in is any other kind of object.
    AthleticsListItemBinding lthleticsListItemBindingImpl = (AthleticsListItemBindingImpl) host;
    Objects.requireNonNull(lthleticsListItemBindingImpl);
    // Set only when a view model is bound, so a click before binding is silently ignored.
    boolean zero = false;
    switch (i) {
      case 3: {
        ScoreScheduleUi score = lthleticsListItemBindingImpl.score;
        AthleticsViewModel athleticsViewModel = lthleticsListItemBindingImpl.viewModel;
        if (athleticsViewModel != null) {
          zero = true;
        }
        if (zero) {
          Objects.requireNonNull(athleticsViewModel);
          athleticsViewModel.getMutableSelectedScore().setValue(score);
        }
        break;
      }
      case 2: {
        ScoreScheduleUi score = lthleticsListItemBindingImpl.score;
        AthleticsViewModel athleticsViewModel = lthleticsListItemBindingImpl.viewModel;
        if (athleticsViewModel != null) {
          zero = true;
        }
        if (zero) {
          Objects.requireNonNull(athleticsViewModel);
          athleticsViewModel.getMutableShowDetail().setValue(score);
        }
        break;
      }
      case 1: {
        ScoreScheduleUi score = lthleticsListItemBindingImpl.score;
        AthleticsViewModel athleticsViewModel = lthleticsListItemBindingImpl.viewModel;
        if (athleticsViewModel != null) {
          zero = true;
        }
        if (zero) {
          Objects.requireNonNull(athleticsViewModel);
          athleticsViewModel.getMutableNavigateToScore().setValue(score);
        }
        break;
      }
    }
  }

  public interface Owner {}
}
