/*
 * Binds one staff member's detail sheet to a StaffDetailViewModel. Setting the view model, or a
 * change in its observed staff-member LiveData, sets a dirty bit and asks for a rebind.
 * executeBindings then fills the name, title and photo from the LiveData's current value. The bits
 * are 0x1 for the view model, 0x2 for the LiveData and 0x4 for the first pass, and any set bit
 * redraws every bound view. The recycler view is exposed as a field and is not bound here.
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.ViewBindingAdapters;
import app.staff.detail.StaffDetailViewModel;
import com.branelor.duquoinil.R;
import com.branelor.media.staff.ui.model.StaffMemberUI;

/**
 * Binding of staff_detail_bottom_sheet: one member's photo, name and title over the contact buttons.
 */
public class StaffDetailBinding extends ViewDataBinding {
    /**
     * Maps each tagged view id to its slot in the array that mapBindings fills. The slots must
     * match the casts in the constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.name, 2);
        VIEW_IDS.put(R.id.title, 3);
        VIEW_IDS.put(R.id.recycler_view, 4);
    }

    public final ImageView avatar;
    public final TextView name;
    public final TextView title;
    public final RecyclerView recyclerView;

    protected StaffDetailViewModel mViewModel;

    // Dirty flags: one bit per variable, then one per observed LiveData; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public StaffDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The array has five slots: index 0 is not read, and indices 1 to 4 hold the views of
        // VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private StaffDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the staff-member LiveData, registered under id 0 in executeBindings.
        super(bindingComponent, root, 1);
        avatar = (ImageView) bindings[1];
        name = (TextView) bindings[2];
        title = (TextView) bindings[3];
        recyclerView = (RecyclerView) bindings[4];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static StaffDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.staff_detail_bottom_sheet, root, attachToRoot);
    }

    public static StaffDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public StaffDetailViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(StaffDetailViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x1L);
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
        // An observed LiveData changed: the views are bound again.
        synchronized (this) {
            // Local field 0 maps to bit 1L << 1 = 0x2, just above the view model's bit 0x1.
            dirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change marked during the pass
            // sets new bits and gets its own rebind.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if (flags == 0L) {
            return;
        }
        LiveData<StaffMemberUI> staffMember = mViewModel != null ? mViewModel.getStaffMember() : null;
        // Watches the current LiveData under local field 0. With no view model this passes null,
        // which stops the watch.
        updateLiveDataRegistration(0, staffMember);
        StaffMemberUI member = staffMember != null ? staffMember.getValue() : null;
        name.setText(member != null ? member.getFullName() : null);
        title.setText(member != null ? member.getTitle() : null);
        // With no member, both texts are cleared and loadImage gets null for both the image and
        // the name.
        ViewBindingAdapters.loadImage(avatar, member != null ? member.getAvatar() : null, member != null ? member.getFullName() : null,
                null, null, null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty(0x7L);
    }
}
