/*
 * Binds one entry of the class section menu: its name and start icon from the ClassSectionMenu,
 * and a tap that switches the shown section. Only the section is bound to views. The view model is
 * read by the click listener when tapped, so setting it neither marks a bit nor asks for a rebind.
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

import com.branelor.duquoinil.R;

import classes.ClassesViewModel;
import sections.ClassSectionMenu;

/**
 * Binding of class_section_menu_item, one section of the class menu. Tapping it shows that section
 * of the class (the repository's section type) and tells the menu a section was chosen. Dirty
 * bits: 0x1 section, 0x2 everything.
 */
public class ClassSectionMenuItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.section_name, 1);
    }

    public final TextView sectionName;

    protected ClassSectionMenu mClassSectionMenu;
    protected ClassesViewModel mViewModel;
    private long dirtyFlags = -1L;

    public ClassSectionMenuItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private ClassSectionMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        sectionName = (TextView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // Reads both fields at tap time; a tap before the section and the view model are set does
        // nothing.
        root.setOnClickListener(view -> {
            ClassSectionMenu section = mClassSectionMenu;
            if (mViewModel != null && section != null) {
                // The repository's section type is set before the LiveData, so observers that
                // setValue notifies at once on the main thread already see the new type.
                mViewModel.getClassesRepository().setSectionType(section.getType());
                mViewModel.getClassesLiveData().setValue(section);
            }
        });
        invalidateAll();
    }

    public static ClassSectionMenuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.class_section_menu_item, root, attachToRoot);
    }

    public ClassSectionMenu getClassSectionMenu() {
        return mClassSectionMenu;
    }

    public void setClassSectionMenu(ClassSectionMenu classSectionMenu) {
        mClassSectionMenu = classSectionMenu;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public ClassesViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(ClassesViewModel viewModel) {
        // No dirty bit and no rebind: no view shows the view model.
        mViewModel = viewModel;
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
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        ClassSectionMenu section = mClassSectionMenu;
        // Mask 0x3 covers the section bit and the full pass; a null section leaves the name and
        // icon as they were.
        if ((dirty & 0x3L) != 0 && section != null) {
            sectionName.setText(section.getName());
            // The icon is a drawable resource id placed at the start. The 0s leave top, end and
            // bottom empty, and an icon of 0 shows none.
            sectionName.setCompoundDrawablesRelativeWithIntrinsicBounds(section.getIcon(), 0, 0, 0);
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
            // Assigns, so the initial -1 becomes only the full-pass bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
