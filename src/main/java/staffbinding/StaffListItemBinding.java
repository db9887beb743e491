/*
 * Binds one row of the staff list from three variables: the member, the view model and the row
 * position. Each setter marks its own bit (0x1, 0x2, 0x4) and asks for a rebind, and invalidateAll
 * adds 0x8 for the first pass. executeBindings fills the name, title, department and photo, and
 * sets a row click that passes the position and member to the view model. No LiveData is watched,
 * so the row changes only through its setters.
 */
package staffbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.base3.ViewBindingAdapters;
import app.staff.observers.StaffViewModel;
import com.branelor.duquoinil.R;
import com.branelor.media.staff.ui.model.StaffMemberUI;

/**
 * Binding of staff_list_item: one member of the staff list (photo or initials, name, title,
 * department); tapping the row opens the member's contact sheet.
 */
public class StaffListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name, 2);
        VIEW_IDS.put(R.id.title, 3);
        VIEW_IDS.put(R.id.department, 4);
    }

    public final ImageView avatar;
    public final TextView name;
    public final TextView title;
    public final TextView department;

    protected StaffMemberUI mStaffMember;
    protected StaffViewModel mViewModel;
    protected int mPosition;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public StaffListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private StaffListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the row observes nothing, and onFieldChange always answers false.
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        name = (TextView) bindings[2];
        title = (TextView) bindings[3];
        department = (TextView) bindings[4];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static StaffListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.staff_list_item, root, attachToRoot);
    }

    public StaffMemberUI getStaffMember() {
        return mStaffMember;
    }

    public void setStaffMember(StaffMemberUI staffMember) {
        mStaffMember = staffMember;
        markDirty(0x1L);
    }

    public StaffViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(StaffViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x2L);
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * For example, setPosition(3) sets bit 0x4, and the next pass rebuilds the click so that a tap
     * sends position 3.
     */
    public void setPosition(int position) {
        mPosition = position;
        markDirty(0x4L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if (flags == 0L) {
            return;
        }
        // These copies are taken for this pass, so the click lambda keeps the member and position
        // it was built with, even if the setters run again before the tap.
        final StaffMemberUI member = mStaffMember;
        final StaffViewModel viewModel = mViewModel;
        final int position = mPosition;
        name.setText(member != null ? member.getFullName() : null);
        title.setText(member != null ? member.getTitle() : null);
        // A null member clears all three texts, so a row bound again without a member shows none
        // of its previous text.
        department.setText(member != null ? member.getDepartment() : null);
        ViewBindingAdapters.loadImage(avatar, member != null ? member.getAvatar() : null, member != null ? member.getFullName() : null,
                null, null, null);
        // The click is removed unless both the member and the view model are set. Otherwise a tap
        // calls openStaffMember with this pass's values.
        getRoot().setOnClickListener(member == null || viewModel == null ? null : view -> viewModel.openStaffMember(position, member));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // 0xf sets the three variable bits and the first-pass bit 0x8.
        markDirty(0xfL);
    }
}
