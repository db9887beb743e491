/*
 * Holds the views of the class-section menu layout and a view model reference, with no binding
 * expressions; the screen wires the views itself. The four views are found by id through VIEW_IDS
 * into a five-slot array whose slot 0 is the root. Nothing is observed, so the binding never
 * reports pending work.
 */
package classsectionbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;

import classes.ClassesViewModel;

/**
 * Binding of class_section_menu_fragment, the overlay menu of a class's sections: a close button,
 * a guardian's child, the classes and the list of sections.
 */
public class ClassSectionMenuBinding extends ViewDataBinding {
    /**
     * Each id's number is its index in the array read by the private constructor. Changing one
     * means changing the matching cast there.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.close_button, 1);
        VIEW_IDS.put(R.id.classes_list, 2);
        VIEW_IDS.put(R.id.ward_button, 3);
        VIEW_IDS.put(R.id.class_names, 4);
    }

    public final View closeButton;
    public final RecyclerView classesList;
    public final Button wardButton;
    public final LinearLayout classNames;

    protected ClassesViewModel mViewModel;

    public ClassSectionMenuBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private ClassSectionMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: no LiveData or observable is tracked.
        super(bindingComponent, root, 0);
        closeButton = (View) bindings[1];
        classesList = (RecyclerView) bindings[2];
        wardButton = (Button) bindings[3];
        classNames = (LinearLayout) bindings[4];
        // Clears the layout tag checked by the mapper and attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
    }

    public static ClassSectionMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.class_section_menu_fragment, root, attachToRoot);
    }

    public ClassesViewModel getViewModel() {
        return mViewModel;
    }

    /** Nothing in the layout reads the view model; it is kept for the screen. */
    public void setViewModel(ClassesViewModel viewModel) {
        // Storing it neither marks anything dirty nor requests a rebind.
        mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable is accepted through this setter; only setViewModel stores one.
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
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
