/*
 * Data binding for the assignments list screen: it keeps three views found by id and sets the
 * toolbar title from the view model's class LiveData. Setters and LiveData changes set dirty bits
 * under the object's lock and request a rebind. executeBindings takes and clears the bits,
 * registers the LiveData again and reads its current value.
 */
package listbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;
import com.google.android.material.tabs.TabLayout;

import app.assignments.list.AssignmentsListViewModel;
import app.classes.model.ClassModel;

/**
 * Binding of assignments_list_fragment: the toolbar shows the selected class, the tabs pick the
 * filter and the list shows the class's assignments. Dirty bits: 0x1 class, 0x2 view model, 0x4
 * everything.
 */
public class AssignmentsListBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // These values are indexes into the array that mapBindings fills, and the private
        // constructor reads them back.
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.tab_layout, 2);
        VIEW_IDS.put(R.id.recycler_view, 3);
    }

    public final Toolbar toolbar;
    public final TabLayout tabLayout;
    public final RecyclerView recyclerView;

    protected AssignmentsListViewModel mViewModel;
    private long dirtyFlags = -1L;

    public AssignmentsListBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array, enough for indexes 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private AssignmentsListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field slot, which the class LiveData uses at index 0.
        super(bindingComponent, root, 1);
        toolbar = (Toolbar) bindings[1];
        tabLayout = (TabLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AssignmentsListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.assignments_list_fragment, root, attachToRoot);
    }

    public AssignmentsListViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(AssignmentsListViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted, so the view model can be set only through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the class LiveData. A change there marks bit 0x1, and returning true makes the
        // base class schedule a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        AssignmentsListViewModel viewModel = mViewModel;
        // 0x7 covers all three bits, so any change rebinds the title. A null view model or an
        // unset value leaves the title null.
        if ((dirty & 0x7L) != 0) {
            LiveData<ClassModel> classInfo = viewModel == null ? null : viewModel.getClassInfo();
            // Registering on every pass moves the observer to the view model's current LiveData,
            // or drops it when there is none.
            updateLiveDataRegistration(0, classInfo);
            ClassModel classModel = classInfo == null ? null : classInfo.getValue();
            toolbar.setTitle(classModel == null ? null : classModel.className);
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
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
