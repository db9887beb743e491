/*
 * Inflates the ward selector sheet and exposes its ward list for the caller to fill; every binding
 * hook is empty and no rebind is ever pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;

/**
 * Binding of ward_selector_bottom_sheet: the list of wards to choose from; no variables.
 */
public class WardSelectorBottomSheetBinding extends ViewDataBinding {
    /**
     * Slot 1 for the list; the count 2 given to mapBindings is one past it, and slot 0 is the
     * root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.ward_list, 1);
    }

    public final RecyclerView wardList;

    public WardSelectorBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private WardSelectorBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        wardList = (RecyclerView) bindings[1];
        root.setTag(null);
        // Links the root to this binding so DataBindingUtil can return it from the view.
        setRootTag(root);
    }

    public static WardSelectorBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ward_selector_bottom_sheet, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Always false, because nothing can be set by variable id.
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
        // Always false, so executePendingBindings never calls the empty executeBindings.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
