/*
 * Callback that asks the host binding's view model to invalidate the current source in its
 * athletics data-source factory; with no view model bound it does nothing, and it always returns
 * Unit.
 */
package app.athletics2;

import app.clicks2.AthleticsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import u6.AthleticsItemBinding;

public final class ScoreRefresher implements Function0<Unit> {

  public final Host host;

  @Override
  public Unit invoke() {
    boolean zero = false;
    // The host must be an AthleticsItemBinding or this cast throws ClassCastException.
    AthleticsViewModel athleticsViewModel = ((AthleticsItemBinding) host).viewModel;
    if (athleticsViewModel != null) {
      zero = true;
    }
    if (zero) {
      athleticsViewModel.getAthleticsDataSourceFactory().invalidateCurrent();
    }
    return Unit.INSTANCE;
  }

  public interface Host {}

  public ScoreRefresher(Host host, int arg) {
    this.host = host;
  }
}
