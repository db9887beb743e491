/*
 * Binds one assignment row. Each of the three variables sets its own dirty bit and asks for a
 * rebind, but only the assignment or the full pass makes executeBindings write views. The
 * interactor is read by the row's click listener at tap time, and the user is stored without being
 * read here. A pass with no assignment leaves the views as they were.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.attachments.expandable_attachment_list.ExpandableAttachmentList;
import com.branelor.core_ui.customviews.ExpandableTextView;
import com.branelor.duquoinil.R;

import app.account.AuthServiceUser;
import app.assignment2.AssignmentUI;
import app.assignments.list.AssignmentsListViewModel;
import app.assignments.list.SubmitAssignmentDirections;
import app.attachments2.AttachmentViewsKt;
import app.base3.AppUtilsKt;

/**
 * Binding of assignment_list_item: an assignment of the class with its due date, instructions
 * (collapsed) and attachments; tapping the row opens it for submission. Dirty bits: 0x1
 * assignment, 0x2 interactor, 0x4 user, 0x8 everything.
 */
public class AssignmentListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.assignment_title, 1);
        VIEW_IDS.put(R.id.due_date, 2);
        VIEW_IDS.put(R.id.content, 3);
        VIEW_IDS.put(R.id.attachments, 4);
        VIEW_IDS.put(R.id.see_more, 5);
    }

    public final TextView assignmentTitle;
    public final TextView dueDate;
    public final ExpandableTextView content;
    public final ExpandableAttachmentList attachments;
    public final TextView seeMore;

    protected AssignmentUI mAssignment;
    protected AssignmentsListViewModel mInteractor;
    protected AuthServiceUser mUser;
    private long dirtyFlags = -1L;

    public AssignmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private AssignmentListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing here is LiveData, so rows change only through the setters.
        super(bindingComponent, root, 0);
        assignmentTitle = (TextView) bindings[1];
        dueDate = (TextView) bindings[2];
        content = (ExpandableTextView) bindings[3];
        attachments = (ExpandableAttachmentList) bindings[4];
        seeMore = (TextView) bindings[5];
        root.setTag(null);
        setRootTag(root);
        // The listener reads the fields when tapped, not when bound, so a row recycled with a new
        // assignment opens that one. Taps before both the interactor and the assignment are set do
        // nothing.
        root.setOnClickListener(view -> {
            AssignmentUI assignment = mAssignment;
            if (mInteractor != null && assignment != null) {
                mInteractor.navigate(new SubmitAssignmentDirections(assignment.getId()));
            }
        });
        invalidateAll();
    }

    public static AssignmentListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.assignment_list_item, root, attachToRoot);
    }

    public AssignmentUI getAssignment() {
        return mAssignment;
    }

    public void setAssignment(AssignmentUI assignment) {
        mAssignment = assignment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public AssignmentsListViewModel getInteractor() {
        return mInteractor;
    }

    public void setInteractor(AssignmentsListViewModel interactor) {
        mInteractor = interactor;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public AuthServiceUser getUser() {
        return mUser;
    }

    public void setUser(AuthServiceUser user) {
        mUser = user;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * No observed fields, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        AssignmentUI assignment = mAssignment;
        // Mask 0x9 is the assignment bit plus the full-pass bit. A change of only the interactor
        // (0x2) or the user (0x4) skips the pass, since no view shows them.
        if ((dirty & 0x9L) == 0 || assignment == null) {
            return;
        }
        assignmentTitle.setText(assignment.getTitle());
        // getDueDate must not be null, as isEmpty is called on it. An empty string hides the due
        // date and leaves its text unset.
        String due = assignment.getDueDate();
        dueDate.setVisibility(due.isEmpty() ? View.GONE : View.VISIBLE);
        if (!due.isEmpty()) {
            // Fills the due_date string with the date and the time, both formatted by AppUtilsKt
            // from the same raw value.
            dueDate.setText(getRoot().getContext().getString(R.string.due_date,
                    AppUtilsKt.formatDate(due, true), AppUtilsKt.formatTime(due)));
        }
        content.applyText(assignment.getInstructions(), false, true, false);
        // One attachment has nothing to hide, so only longer lists collapse to their first item.
        attachments.setCollapsible(assignment.getAttachments().size() > 1);
        // With three attachments the list is collapsible and shown, and with one it is shown
        // whole. With none it is GONE, though showAttachments still receives the empty list.
        attachments.setVisibility(assignment.getAttachments().isEmpty() ? View.GONE : View.VISIBLE);
        AttachmentViewsKt.showAttachments(attachments, assignment.getAttachments());
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit counts as pending, even an interactor-only or user-only one that executeBindings
        // will skip.
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing the initial -1 with only the full-pass bit.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
