package app.athletics2;

import app.clicks2.AthleticsViewModel;

import u6.AthleticsItemBinding;

/**
 * Reloads the score source when the bound item has a view model.
 */
public final class ScoreRefresher implements vj.a_2 {

  public final Host host;

  @Override
  public Object b() {
    boolean zero = false;
    // Host must be the item binding or the cast fails.
    AthleticsViewModel athleticsViewModel = ((AthleticsItemBinding) host).viewModel;
    if (athleticsViewModel != null) {
      zero = true;
    }
    if (zero) {
      athleticsViewModel.scoresLoader.source.reload();
    }
    return null;
  }

  public interface Host {}

  /**
   * The int argument is ignored.
   */
  public ScoreRefresher(Host host, int arg) {
    this.host = host;
  }
}
