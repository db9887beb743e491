/*
 * Binds one attachment row of a submission. setItem marks the row dirty and requests a rebind, and
 * executeBindings then draws its icon and file name. The position and view model are stored
 * without a rebind, because only the row's click listener reads them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import app.assignment.attachments.AttachmentUi;
import app.attachments2.AttachmentViewsKt;
import app.submitassignment.SubmitAssignmentViewModel;

/**
 * Binding of assignment_attachment_list_item, an attachment of the submission being written: its
 * icon and name and a remove button; tapping the row opens the attachment (the view model's
 * selected position). Dirty bits: 0x1 item, 0x2 everything.
 */
public class AssignmentAttachmentListItemBinding extends ViewDataBinding {
    /**
     * Maps the row's three child view ids to slots 1 to 3 of the four-entry array that mapBindings
     * fills; the constructor reads the views back from those slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.attachment_icon, 1);
        VIEW_IDS.put(R.id.attachment_name, 2);
        VIEW_IDS.put(R.id.remove_button, 3);
    }

    public final ImageView attachmentIcon;
    public final TextView attachmentName;
    public final View removeButton;

    protected AttachmentUi mItem;
    protected int mPosition;
    protected SubmitAssignmentViewModel mViewModel;
    private long dirtyFlags = -1L;

    public AssignmentAttachmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private AssignmentAttachmentListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        attachmentIcon = (ImageView) bindings[1];
        attachmentName = (TextView) bindings[2];
        removeButton = (View) bindings[3];
        root.setTag(null);
        setRootTag(root);
        // The listener reads mPosition and mViewModel at tap time, not at bind time, so a recycled
        // row reports the position last set on it. With no view model, a tap does nothing.
        root.setOnClickListener(view -> {
            if (mViewModel != null) {
                mViewModel.getSelectedAttachmentPosition().setValue(mPosition);
            }
        });
        invalidateAll();
    }

    public static AssignmentAttachmentListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.assignment_attachment_list_item, root, attachToRoot);
    }

    public AttachmentUi getItem() {
        return mItem;
    }

    public void setItem(AttachmentUi item) {
        mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Sets no dirty bit and requests no rebind, since only the click listener reads the position.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public SubmitAssignmentViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SubmitAssignmentViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variables can be set only through the typed setters; setting one by id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so a setItem that runs during this pass
        // sets a fresh bit and requests another rebind instead of being lost.
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        AttachmentUi item = mItem;
        // After setItem the flags are 0x1, and after invalidateAll they are 0x2; either one passes
        // the 0x3 mask. A null item leaves the icon and name showing whatever the row last showed.
        if ((dirty & 0x3L) != 0 && item != null) {
            AttachmentViewsKt.setAttachmentIcon(attachmentIcon, item);
            attachmentName.setText(item.getFileName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
