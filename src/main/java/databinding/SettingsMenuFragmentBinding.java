/*
 * Inflates the settings menu and exposes its open-settings button for the caller to wire; every
 * binding hook is empty and no rebind is ever pending.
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

import com.branelor.duquoinil.R;

/**
 * Binding of settings_menu_fragment: the entry that opens the settings; no variables.
 */
public class SettingsMenuFragmentBinding extends ViewDataBinding {
    /**
     * Slot 1 for the button; the count 2 given to mapBindings is one past it, and slot 0 is the
     * root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.open_settings, 1);
    }

    public final Button openSettings;

    public SettingsMenuFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private SettingsMenuFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        openSettings = (Button) bindings[1];
        root.setTag(null);
        // Links the root to this binding so DataBindingUtil can return it from the view.
        setRootTag(root);
    }

    public static SettingsMenuFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.settings_menu_fragment, root, attachToRoot);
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
