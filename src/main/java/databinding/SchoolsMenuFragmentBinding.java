/*
 * Inflates the schools menu screen and exposes its list, back button, subscribe button and hint
 * text for the fragment to drive. A view model can be stored and read back through the getter, but
 * storing it sets no dirty bit and requests no rebind. Every binding hook is empty.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.schools.SchoolsMenuViewModel;
import com.branelor.duquoinil.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of schools_menu_fragment: the schools list, the back button, the subscribe button and its
 * hint. The view model binds no view.
 */
public class SchoolsMenuFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 to 4; the count 5 given to mapBindings is one past the highest.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.recycler_view, 1);
        VIEW_IDS.put(R.id.navigate_button, 2);
        VIEW_IDS.put(R.id.action_button, 3);
        VIEW_IDS.put(R.id.tv_onboarding_tap, 4);
    }

    public final RecyclerView recyclerView;
    public final FloatingActionButton navigateButton;
    public final Button actionButton;
    public final TextView tvOnboardingTap;

    /**
     * Held only for getViewModel; no pass reads it.
     */
    protected SchoolsMenuViewModel mViewModel;

    public SchoolsMenuFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private SchoolsMenuFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) bindings[1];
        navigateButton = (FloatingActionButton) bindings[2];
        actionButton = (Button) bindings[3];
        tvOnboardingTap = (TextView) bindings[4];
        root.setTag(null);
        setRootTag(root);
    }

    public static SchoolsMenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_fragment, root, attachToRoot);
    }

    public SchoolsMenuViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(SchoolsMenuViewModel viewModel) {
        // Only stores the reference. With no dirty bit or rebind, callers must not expect the
        // views to change.
        mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Always false, so the view model can be set only through setViewModel, not by variable
        // id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings returns without calling executeBindings.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
