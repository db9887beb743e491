/*
 * Keeps the class info screen's five views fixed at construction and leaves storing the view model
 * to subclasses through the abstract setViewModel. setVariable ignores every id, and invalidateAll
 * only requests a rebind without marking anything dirty.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.core_ui.customviews.WaitListProgress;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;

import app.rooms.classinfo.ClassInfoViewModel;

/**
 * The views and the view model of class_info_fragment that the class info screen reads;
 * TeachersDetailBinding binds them.
 */
public abstract class TeachersDetailBaseBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final AppBarLayout toolbar;
    public final MaterialTextView tvClassName;
    public final MaterialTextView tvTitle;
    public final WaitListProgress waitListProgress;

    /**
     * Read through getViewModel, and only a subclass assigns it.
     */
    protected ClassInfoViewModel mViewModel;

    protected TeachersDetailBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                        RecyclerView recyclerView, AppBarLayout toolbar, MaterialTextView tvClassName,
                                        MaterialTextView tvTitle, WaitListProgress waitListProgress) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvClassName = tvClassName;
        this.tvTitle = tvTitle;
        this.waitListProgress = waitListProgress;
    }

    public ClassInfoViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ClassInfoViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so a view model can only be supplied through setViewModel.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Marks no dirty state, so what the requested pass rebinds depends on the subclass's
        // executeBindings.
        requestRebind();
    }
}
