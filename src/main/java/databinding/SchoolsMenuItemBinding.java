/*
 * Binds one school row of the menu to its school and the shared view model. executeBindings reads
 * the view model's selected-school LiveData, keeps observing it in local field slot 0, and sets
 * the name, the selected style and the tap listener. A change to the selected id reaches
 * onFieldChange, which sets bit 4 so the next pass restyles the row. The root view is the name
 * text itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.base3.ViewBindingAdapters;
import app.menu.schools.SchoolsMenuViewModel;
import app.organization.model.OrganizationSummary;
import com.branelor.duquoinil.R;

/**
 * Binding of schools_menu_item: the school's name, in bold while it is the school shown; a tap
 * shows the school.
 */
public class SchoolsMenuItemBinding extends ViewDataBinding {
    public final TextView name;

    protected OrganizationSummary mSchool;
    protected SchoolsMenuViewModel mViewModel;

    // Bits: 1 school, 2 view model, 4 the selected school id; 8 asks for the first full pass.
    private long dirtyFlags = 0xfL;

    public SchoolsMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        // One binding and no id map: slot 0 is the root, which is the name view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SchoolsMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the selected-id LiveData observed in slot 0.
        super(bindingComponent, root, 1);
        name = (TextView) bindings[0];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SchoolsMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_item, root, attachToRoot);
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
        // Any change from the one observed field marks bit 4; returning true makes the library
        // schedule a rebind.
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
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
        OrganizationSummary school = mSchool;
        SchoolsMenuViewModel viewModel = mViewModel;
        // Fetched again on every pass, so a new view model moves the observation to its LiveData.
        // updateLiveDataRegistration drops the old one and, when given null, observes nothing.
        LiveData<Long> selectedId = viewModel != null ? viewModel.getSelectedSchoolId() : null;
        updateLiveDataRegistration(0, selectedId);
        Long selected = selectedId != null ? selectedId.getValue() : null;
        name.setText(school != null ? school.getName() : null);
        // Example: a selected value of 7 and a school with id 7 give the bold style; a null value
        // or no school gives the plain style.
        ViewBindingAdapters.setSelectedStyle(name, school != null && selected != null && selected == school.getId());
        getRoot().setOnClickListener(school == null || viewModel == null ? null : v -> viewModel.selectSchool(school));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty(0xfL);
    }
}
