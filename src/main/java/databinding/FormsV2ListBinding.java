/*
 * Holds the toolbar and recycler of the forms list layout and a slot for a forms view model. The
 * constructor maps the tagged views into fields and marks both dirty bits. setFormsV2ViewModel
 * stores the model, sets its bit and asks for a rebind. The later executeBindings pass takes and
 * clears the flags under the object lock but writes nothing to the views, so the model is only
 * kept for callers that read it back.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.duquoinil.R;
import forms.FormsV2ViewModel;

/**
 * Binding of forms_v2_list_fragment: the toolbar with the search field over the forms.
 */
public class FormsV2ListBinding extends ViewDataBinding {
    /**
     * Each view ID here fixes the slot that view takes in the array from mapBindings, and the
     * private constructor casts by those same indexes, so the two must change together.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.forms_toolbar, 1);
        VIEW_IDS.put(R.id.forms_recycler, 2);
    }

    public final Toolbar formsToolbar;
    public final RecyclerView formsRecycler;
    @Nullable
    protected FormsV2ViewModel mFormsV2ViewModel;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public FormsV2ListBinding(DataBindingComponent bindingComponent, View root) {
        // The length 3 covers slots 0 to 2; a view whose ID is missing from the layout leaves its
        // slot null, and the cast field is then null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private FormsV2ListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero tells the base class this binding observes no fields, so onFieldChange is never
        // reached for it.
        super(bindingComponent, root, 0);
        formsToolbar = (Toolbar) bindings[1];
        formsRecycler = (RecyclerView) bindings[2];
        // The root's plain tag is cleared before setRootTag attaches this binding to it;
        // invalidateAll then raises both bits so the first frame runs executeBindings.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FormsV2ListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormsV2ListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.forms_v2_list_fragment, root, attachToRoot);
    }

    public static FormsV2ListBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public FormsV2ViewModel getFormsV2ViewModel() {
        return mFormsV2ViewModel;
    }

    public void setFormsV2ViewModel(@Nullable FormsV2ViewModel formsV2ViewModel) {
        mFormsV2ViewModel = formsV2ViewModel;
        // Locked because executeBindings reads and clears the flags under the same lock; from the
        // starting value 0x3 the OR leaves 0x3, and after a pass it turns 0 into 0x1.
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
        // Copying and zeroing in one locked step means a setter running during the pass sets a
        // fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FormsV2ViewModel formsV2ViewModel = mFormsV2ViewModel;

    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first pass, and again after any setter or
        // invalidateAll.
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
