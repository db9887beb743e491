/*
 * A no-argument callback that asks the streams screen's view model to invalidate its data source,
 * returning Unit as Kotlin function types require.
 */
package app.assignments.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import databinding.StreamsBinding;

import app.streams.ui.StreamsViewModel;

/**
 * The owner must be a StreamsBinding; the cast fails for any other type.
 */
public final class CleanupRunner implements Function0<Unit> {
    public final Owner owner;

    public interface Owner {
    }

    public CleanupRunner(Owner owner, int sourceId) {
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        StreamsViewModel streamsViewModel = ((StreamsBinding) this.owner).getViewModel();
        // If no view model is bound yet, the call does nothing.
        if (streamsViewModel != null) {
            streamsViewModel.invalidateDataSource();
        }
        return Unit.INSTANCE;
    }
}
