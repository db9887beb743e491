package app.assignments.actions;

import callbacks.GotItListener;

import databinding.StreamsBindingImpl;

import app.streams.ui.StreamsViewModel;

/**
 * The owner must be a StreamsBindingImpl; the cast fails for any other type.
 */
public final class CleanupRunner implements GotItListener {
    public final Owner owner;

    public interface Owner {
    }

    /**
     * sourceId is accepted but not stored.
     */
    public CleanupRunner(Owner owner, int sourceId) {
        this.owner = owner;
    }

    @Override // callbacks.GotItListener
    public final Object dispose() {
        StreamsViewModel streamsViewModel = ((StreamsBindingImpl) this.owner).viewModel;
        if (streamsViewModel != null) {
            streamsViewModel.invalidateDataSource();
        }
        return null;
    }
}
