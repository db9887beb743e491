/*
 * Inflates the onboarding dialog and exposes its title, message and button for the caller to fill
 * and wire; every binding hook does nothing and no rebind is ever pending.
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

import com.branelor.duquoinil.R;

/**
 * Binding of onboarding_dialog: a title, a message and the button that closes it; no variables.
 */
public class OnboardingDialogBinding extends ViewDataBinding {
    /**
     * Slots 1 to 3 in the mapped array; the count 4 is one past the highest, and slot 0 is the
     * root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.message, 2);
        VIEW_IDS.put(R.id.got_it, 3);
    }

    public final TextView title;
    public final TextView message;
    public final Button gotIt;

    public OnboardingDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private OnboardingDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        message = (TextView) bindings[2];
        gotIt = (Button) bindings[3];
        // setRootTag links the root to this binding, so DataBindingUtil can return it from the
        // view.
        root.setTag(null);
        setRootTag(root);
    }

    public static OnboardingDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.onboarding_dialog, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Always false, because no variable id is accepted.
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
        // Always false, so executePendingBindings never reaches the empty executeBindings; the
        // texts and the button's click come from the caller.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
