/*
 * Binds the expandable attachment list layout and only gives direct fields for the attachments
 * list and the expand toggle. It has no variables and no observed data, so it never reports
 * pending bindings and its bind pass does nothing. Whoever holds it sets up the list and the
 * toggle through these fields.
 */
package attachmentbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.duquoinil.R;

/**
 * Binding of expandable_attachment_list: the attachments list and its expand toggle; no variables.
 */
public class ExpandableAttachmentListBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.recycler_view, 1);
        VIEW_IDS.put(R.id.expand_toggle, 2);
    }

    public final RecyclerView recyclerView;
    public final TextView expandToggle;

    public ExpandableAttachmentListBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the length of the array that mapBindings fills, one past the highest slot in
        // VIEW_IDS, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ExpandableAttachmentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange never asks for a rebind.
        super(bindingComponent, root, 0);
        recyclerView = (RecyclerView) bindings[1];
        expandToggle = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
    }

    public static ExpandableAttachmentListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.expandable_attachment_list, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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
