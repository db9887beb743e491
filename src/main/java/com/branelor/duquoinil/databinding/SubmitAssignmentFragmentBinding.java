/*
 * Binds the submit-assignment screen to a SubmitAssignmentViewModel by observing four LiveData
 * values. The title goes to the toolbar. The assignment fills its title, due date, instructions
 * and attachments. The expanded flag drives the attachments container's visibility. The loading
 * flag drives the progress bar and the submit button. Each LiveData is registered as the observed
 * field whose index is its dirty bit's position, so a change reruns only its own block. Setting
 * the view model (0x10) or invalidating (0x20) reruns every block, which also moves the
 * registrations to the new view model.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.attachments.expandable_attachment_list.ExpandableAttachmentList;
import com.branelor.core_ui.customviews.ExpandableTextView;
import com.branelor.duquoinil.R;

import app.attachments2.AttachmentViewsKt;
import app.submitassignment.SubmitAssignmentViewModel;
import com.branelor.app.submit_assignment.AssignmentUI;

/**
 * Binding of submit_assignment_fragment: the assignment (title, due date, instructions, the
 * teacher's attachments), the response, the student's attachments (shown while the section is
 * expanded), a message to the teacher and the submit button. Each LiveData of the view model has
 * its own dirty bit: 0x1 title, 0x2 assignment, 0x4 expanded, 0x8 loading; 0x10 view model, 0x20
 * everything.
 */
public class SubmitAssignmentFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Fifteen views are looked up by id into indices 1 to 15. The remaining views are exposed
        // for the fragment and not written by executeBindings.
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.assignment_title, 2);
        VIEW_IDS.put(R.id.due_date, 3);
        VIEW_IDS.put(R.id.instructions, 4);
        VIEW_IDS.put(R.id.assignment_attachments, 5);
        VIEW_IDS.put(R.id.response_input, 6);
        VIEW_IDS.put(R.id.attachments_header, 7);
        VIEW_IDS.put(R.id.arrow_icon, 8);
        VIEW_IDS.put(R.id.attachments_container, 9);
        VIEW_IDS.put(R.id.add_attachment_button, 10);
        VIEW_IDS.put(R.id.attachments_list, 11);
        VIEW_IDS.put(R.id.message_input, 12);
        VIEW_IDS.put(R.id.send_button, 13);
        VIEW_IDS.put(R.id.submit_button, 14);
        VIEW_IDS.put(R.id.progress_bar, 15);
    }

    public final Toolbar toolbar;
    public final TextView assignmentTitle;
    public final TextView dueDate;
    public final ExpandableTextView instructions;
    public final ExpandableAttachmentList assignmentAttachments;
    public final EditText responseInput;
    public final View attachmentsHeader;
    public final View arrowIcon;
    public final View attachmentsContainer;
    public final Button addAttachmentButton;
    public final RecyclerView attachmentsList;
    public final EditText messageInput;
    public final Button sendButton;
    public final Button submitButton;
    public final ProgressBar progressBar;

    /**
     * May be null; each block then registers null, which drops its observer, and resets its views
     * to the empty state.
     */
    protected SubmitAssignmentViewModel mViewModel;
    /**
     * Starts with every bit set, so a pass is pending from construction.
     */
    private long dirtyFlags = -1L;

    public SubmitAssignmentFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots, because the highest index in VIEW_IDS is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_IDS));
    }

    private SubmitAssignmentFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed fields, in slots 0 to 3: title, assignment, expanded and loading.
        super(bindingComponent, root, 4);
        toolbar = (Toolbar) bindings[1];
        assignmentTitle = (TextView) bindings[2];
        dueDate = (TextView) bindings[3];
        instructions = (ExpandableTextView) bindings[4];
        assignmentAttachments = (ExpandableAttachmentList) bindings[5];
        responseInput = (EditText) bindings[6];
        attachmentsHeader = (View) bindings[7];
        arrowIcon = (View) bindings[8];
        attachmentsContainer = (View) bindings[9];
        addAttachmentButton = (Button) bindings[10];
        attachmentsList = (RecyclerView) bindings[11];
        messageInput = (EditText) bindings[12];
        sendButton = (Button) bindings[13];
        submitButton = (Button) bindings[14];
        progressBar = (ProgressBar) bindings[15];
        root.setTag(null);
        setRootTag(root);
        // Sets only 0x20, which every block's mask contains, so the first pass runs all four
        // blocks.
        invalidateAll();
    }

    public static SubmitAssignmentFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.submit_assignment_fragment, root, attachToRoot);
    }

    public SubmitAssignmentViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SubmitAssignmentViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // 0x10 appears in every block's mask, so a new view model rereads and re-registers all
            // four LiveData values.
            dirtyFlags |= 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // There is no offset: field 2 (expanded) gives 1 << 2 = 0x4, which matches the block
            // masked with 0x34.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        SubmitAssignmentViewModel viewModel = mViewModel;
        // Mask 0x31 combines the title bit, the view model bit and the full bit. For example,
        // dirty 0x4 & 0x31 is 0, so an expanded change leaves the title alone.
        if ((dirty & 0x31L) != 0) {
            LiveData<String> title = viewModel == null ? null : viewModel.getTitle();
            updateLiveDataRegistration(0, title);
            // A missing view model or LiveData sets a null title, clearing the toolbar's text.
            toolbar.setTitle(title == null ? null : title.getValue());
        }
        // Mask 0x32: the assignment bit, the view model bit or the full bit.
        if ((dirty & 0x32L) != 0) {
            LiveData<AssignmentUI> assignmentData = viewModel == null ? null : viewModel.getAssignment();
            updateLiveDataRegistration(1, assignmentData);
            AssignmentUI assignment = assignmentData == null ? null : assignmentData.getValue();
            // A null assignment value leaves the previously shown assignment on screen.
            if (assignment != null) {
                assignmentTitle.setText(assignment.getTitle());
                // Visibility is decided by the raw due date while the text shows the formatted
                // one; the raw value must not be null.
                dueDate.setVisibility(assignment.getDueDate().isEmpty() ? View.GONE : View.VISIBLE);
                dueDate.setText(assignment.getFormattedDueDate());
                instructions.applyText(assignment.getInstructions(), true, true, false);
                // One attachment is shown open, while two or more make the list collapsible.
                assignmentAttachments.setCollapsible(assignment.getAttachments().size() > 1);
                assignmentAttachments.setVisibility(assignment.getAttachments().isEmpty() ? View.GONE : View.VISIBLE);
                AttachmentViewsKt.showAttachments(assignmentAttachments, assignment.getAttachments());
            }
        }
        // Mask 0x34: the expanded bit, the view model bit or the full bit.
        if ((dirty & 0x34L) != 0) {
            LiveData<Boolean> expanded = viewModel == null ? null : viewModel.isExpanded();
            updateLiveDataRegistration(2, expanded);
            // A null view model, null LiveData or null value all count as collapsed, which hides
            // the container.
            boolean isExpanded = expanded != null && Boolean.TRUE.equals(expanded.getValue());
            attachmentsContainer.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        }
        // Mask 0x38: the loading bit, the view model bit or the full bit.
        if ((dirty & 0x38L) != 0) {
            LiveData<Boolean> loading = viewModel == null ? null : viewModel.isLoading();
            updateLiveDataRegistration(3, loading);
            boolean isLoading = loading != null && Boolean.TRUE.equals(loading.getValue());
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            // The submit button is disabled exactly while the progress bar shows; a null loading
            // value enables it.
            submitButton.setEnabled(!isLoading);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports a pending pass while any of the six bits is still set.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x20, which alone selects every block.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
