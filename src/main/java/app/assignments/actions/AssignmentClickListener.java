/*
 * Turns a tap on a stream list row into navigation: when the row's bound post is an assignment and
 * the row has a view model, it navigates to the assignment submission screen with that post's id.
 */
package app.assignments.actions;

import android.view.View;

import app.base3.BaseViewModel;

import com.branelor.duquoinil.databinding.StreamsListItemBinding;

import ui.StreamUi;
import ui.StreamType;

import app.streams.ui.StreamFragmentToSubmitAssignmentDirections;

/**
 * The owner must be a StreamsListItemBinding, or the cast throws.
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
        StreamsListItemBinding binding = (StreamsListItemBinding) this.owner;
        StreamUi item = binding.getPost();
        BaseViewModel baseViewModel = binding.getViewModel();
        // Without a bound view model there is nothing to navigate with, so the tap is ignored.
        if (baseViewModel != null) {
            // Posts of any other type do nothing on tap.
            if (item.getPostType() == StreamType.Assignment) {
                String assignmentId = item.getId();
                baseViewModel.navigate(new StreamFragmentToSubmitAssignmentDirections(assignmentId));
            }
        }
    }
}
