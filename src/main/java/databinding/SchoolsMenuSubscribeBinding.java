/*
 * Inflates the subscribe sheet and exposes its schools list and done button for the caller; each
 * binding hook is empty and nothing is ever pending.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;

/**
 * Binding of schools_menu_subscribe: the list of schools to subscribe to and the done button; no
 * variables.
 */
public class SchoolsMenuSubscribeBinding extends ViewDataBinding {
    /**
     * Slots 1 and 2; the count 3 given to mapBindings is one past the highest, and slot 0 is the
     * root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.subscribe_elements, 1);
        VIEW_IDS.put(R.id.btn_done, 2);
    }

    public final RecyclerView subscribeElements;
    public final Button btnDone;

    public SchoolsMenuSubscribeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private SchoolsMenuSubscribeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        subscribeElements = (RecyclerView) bindings[1];
        btnDone = (Button) bindings[2];
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Inflates with no parent, so no parent's layout params are applied and the caller adds the
     * view itself.
     */
    public static SchoolsMenuSubscribeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SchoolsMenuSubscribeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.schools_menu_subscribe, root, attachToRoot);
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
        // Always false, so executePendingBindings never reaches the empty executeBindings.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
