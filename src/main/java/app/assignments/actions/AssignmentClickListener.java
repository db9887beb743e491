package app.assignments.actions;

import android.view.View;

import app.base3.BaseViewModel;

import databinding.StreamItemBinding;
import databinding.StreamItemBindingImpl;

import streamitems.StreamItem;
import streamitems.StreamItemType;

import app.streams.ui.StreamFragmentToSubmitAssignmentDirections;

/**
 * The owner must be a StreamItemBindingImpl, or the cast throws.
 */
public final class AssignmentClickListener implements View.OnClickListener {
    public final ClickOwner owner;

    public interface ClickOwner {
    }

    public AssignmentClickListener(ClickOwner clickOwner, int sourceId) {
        this.owner = clickOwner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // item is not null-checked; a click before an item is bound throws once a view model is
        // set.
        StreamItemBinding binding = (StreamItemBindingImpl) this.owner;
        StreamItem item = binding.item;
        BaseViewModel baseViewModel = binding.viewModel;
        if (baseViewModel != null) {
            // Only assignment items navigate; clicks on other stream item types are ignored.
            if (item.type == StreamItemType.Assignment) {
                String assignmentId = item.id;
                baseViewModel.navigate(new StreamFragmentToSubmitAssignmentDirections(assignmentId));
            }
        }
    }
}
