/*
 * Binds one school row of the subscribe list. setSchool and setViewModel store their values, set a
 * dirty bit and request a rebind. executeBindings then writes the check box's text and checked
 * state from the school and attaches the tap listener. The check box is the root view. A tap never
 * commits the new checked state itself: the box changes only when a rebind brings a school whose
 * stored state differs.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.menu.schools.SchoolsMenuViewModel;
import app.organization.model.OrganizationSummary;
import com.branelor.duquoinil.R;

/**
 * Binding of schools_menu_subscribe_item: the school's name, checked while the school is in the
 * menu; a tap adds it to or takes it off the menu.
 */
public class SchoolsMenuSubscribeItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;

    protected OrganizationSummary mSchool;
    protected SchoolsMenuViewModel mViewModel;

    // Bits: 1 school, 2 view model; 4 asks for the first full pass.
    private long dirtyFlags = 0x7L;

    public SchoolsMenuSubscribeItemBinding(DataBindingComponent bindingComponent, View root) {
        // One binding and no id map: slot 0 is the root, the check box.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SchoolsMenuSubscribeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        checkBox = (CheckBox) bindings[0];
        root.setTag(null);
        setRootTag(root);
        // Sets all three bits so the row is written on the first frame. With no school the box is
        // unchecked, has no text and has no listener.
        invalidateAll();
    }

    public static SchoolsMenuSubscribeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_subscribe_item, root, attachToRoot);
    }

    public OrganizationSummary getSchool() {
        return mSchool;
    }

    public void setSchool(OrganizationSummary school) {
        mSchool = school;
        markDirty(0x1L);
    }

    public SchoolsMenuViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SchoolsMenuViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x2L);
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
            // Taken and cleared under the lock, so a set during the pass raises a bit for another
            // pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if (flags == 0L) {
            return;
        }
        OrganizationSummary school = mSchool;
        SchoolsMenuViewModel viewModel = mViewModel;
        checkBox.setText(school != null ? school.getName() : null);
        // A null school reads as not subscribed.
        checkBox.setChecked(school != null && school.isSubscribed());
        // The box shows the stored choice until the change comes back (the last school stays in the menu)
        checkBox.setOnClickListener(school == null || viewModel == null ? null : v -> {
            checkBox.setChecked(school.isSubscribed());
            viewModel.toggleSubscription(school);
        });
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
