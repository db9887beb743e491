/*
 * Binds one form row, whose title view shows the name of the form set through setForm. Setting the
 * form raises a dirty bit and asks for a rebind. The next executeBindings pass clears the flags
 * under the object lock and copies the name into the title. A null form leaves the title as it
 * was, which shows when a reused row gets no form.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.duquoinil.R;
import com.branelor.media.forms_v2.provider.domain.models.FormV2;

/**
 * Binding of forms_v2_list_item: a form's name.
 */
public class FormsV2ListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
    }

    public final TextView title;
    @Nullable
    protected FormV2 mForm;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public FormsV2ListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Length 2 covers slot 0 and the title at slot 1 from VIEW_IDS; without that view in the
        // layout the title field is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private FormsV2ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // Raising both bits here makes the first frame run executeBindings even before any form is
        // set.
        invalidateAll();
    }

    public static FormsV2ListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormsV2ListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.forms_v2_list_item, root, attachToRoot);
    }

    public static FormsV2ListItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public FormV2 getForm() {
        return mForm;
    }

    public void setForm(@Nullable FormV2 form) {
        mForm = form;
        // Locked so a pass clearing the flags cannot drop this bit; requestRebind then schedules
        // the pass rather than running it here.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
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
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the null check and the read of the name use the same form
        // even if setForm runs meanwhile.
        FormV2 form = mForm;
        if (form != null) {
            // For a form named "Permits" the row shows Permits; a null name empties the title.
            title.setText(form.getName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
