/*
 * Exposes the link dialog's input and two buttons as final fields, each found once by id when the
 * binding is built. Callers read the entered link from linkInput and attach their own listeners to
 * the buttons. The layout has no variables or expressions, so the binding steps do nothing.
 */
package coreuibindings;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.core_ui.customviews.RequiredFieldTextInputEditText;
import com.branelor.duquoinil.R;

/**
 * Binding of fragment_insert_link_dialog, the dialog that asks for a web link: the input and its OK and cancel buttons;
 * no variables.
 */
public class FragmentInsertLinkDialogBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Each id maps to its slot in the array mapBindings fills; slot 0 is left for the root.
        VIEW_IDS.put(R.id.link_input, 1);
        VIEW_IDS.put(R.id.ok_button, 2);
        VIEW_IDS.put(R.id.cancel_button, 3);
    }

    public final RequiredFieldTextInputEditText linkInput;
    public final View okButton;
    public final View cancelButton;

    public FragmentInsertLinkDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three views listed in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private FragmentInsertLinkDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0, the root, is not kept as a field.
        linkInput = (RequiredFieldTextInputEditText) bindings[1];
        okButton = (View) bindings[2];
        cancelButton = (View) bindings[3];
        // Clears the root's tag once the views are mapped, and then marks the root as belonging to
        // this binding.
        root.setTag(null);
        setRootTag(root);
    }

    public static FragmentInsertLinkDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil so the result is this binding and not a bare view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_insert_link_dialog, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id; there is no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is bound, so nothing can be pending.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
