/*
 * Binding of a layout with no variables and no observed fields. It only attaches itself to its
 * root, and every data-binding hook reports nothing to do.
 */
package callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

/**
 * Binding of empty_fragment, the blank screen: its root alone; no variables.
 */
public class EmptyFragmentBinding extends ViewDataBinding {

    public EmptyFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields are declared, and no child views are mapped.
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    public static EmptyFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.empty_fragment, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells the caller that this layout accepted no variable.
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
