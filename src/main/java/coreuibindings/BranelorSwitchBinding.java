/*
 * Gives access to the switch's three views, found once when the binding is built. The layout has
 * several top-level views, so the binding works on an array of roots rather than one. It has no
 * variables or expressions, so every binding step is a no-op.
 */
package coreuibindings;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

/**
 * Binding of branelor_switch, a merge layout: its root views are the two labels and the indicator
 * under the chosen one; no variables.
 */
public class BranelorSwitchBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Slots 1 and 2 are filled by id; slot 0, the indicator, is not listed here, so
        // mapBindings fills it from the layout.
        VIEW_IDS.put(R.id.first_text, 1);
        VIEW_IDS.put(R.id.second_text, 2);
    }

    public final View indicator;
    public final TextView firstText;
    public final TextView secondText;

    public BranelorSwitchBinding(DataBindingComponent bindingComponent, View[] roots) {
        // 3 is the size of the slot array, one slot per view.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, VIEW_IDS));
    }

    private BranelorSwitchBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root view is the binding's root; 0 means no observable fields are tracked.
        super(bindingComponent, roots[0], 0);
        indicator = (View) bindings[0];
        firstText = (TextView) bindings[1];
        secondText = (TextView) bindings[2];
        // Clears the indicator's tag once mapBindings has filled its slot.
        indicator.setTag(null);
        // Marks every root view as belonging to this binding, not only the first one.
        setRootTag(roots);
    }

    /**
     * Because the layout is a merge, inflating needs a non-null root and attachToRoot true;
     * otherwise LayoutInflater throws.
     */
    public static BranelorSwitchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.branelor_switch, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, since there is no variable to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field exists, so nothing can signal a change.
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
