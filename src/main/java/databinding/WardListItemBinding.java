/*
 * Binds one ward row. setWard and setIsSelected each store a value, set their bit and request a
 * rebind. executeBindings then writes only the parts whose bits are set: the name for the ward,
 * and the bold style and check mark for the selection.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.base3.ViewBindingAdapters;

import com.branelor.duquoinil.R;

import model.Ward;

/**
 * Binding of ward_list_item: a ward's name, in bold and checked when it is the selected one.
 * Dirty bits: 0x1 ward, 0x2 selection, 0x4 full rebind.
 */
public class WardListItemBinding extends ViewDataBinding {

    public final TextView name;
    public final ImageView check;

    private Ward mWard;
    private boolean mIsSelected;
    private long dirtyFlags = 0x4L;

    public WardListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private WardListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        name = (TextView) bindings[1];
        check = (ImageView) bindings[2];
        // Clearing the tags of the root, name and check once they are mapped leaves them free for
        // other uses; setRootTag then links the root to this binding.
        root.setTag(null);
        name.setTag(null);
        check.setTag(null);
        setRootTag(root);
        // Schedules the first pass with the starting bit 0x4, so both blocks run even before any
        // setter is called.
        requestRebind();
    }

    public static WardListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ward_list_item, root, attachToRoot);
    }

    public void setWard(Ward ward) {
        mWard = ward;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
        synchronized (this) {
            dirtyFlags |= 0x2L;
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
        // 0x5 means the ward changed or a full pass is due. Example: setWard alone leaves 0x1,
        // which passes here but not the 0x6 test, so the selection style is left as is.
        if ((flags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(name, mWard != null ? mWard.getName() : null);
        }
        // 0x6 means the selection changed or a full pass is due; the bold text and the check's
        // visibility always change together.
        if ((flags & 0x6L) != 0) {
            ViewBindingAdapters.setBold(name, mIsSelected);
            ViewBindingAdapters.setVisible(check, mIsSelected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 rather than ORing it in; pending 0x1 or 0x2 bits are dropped, but 0x4
            // alone makes both blocks run.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
