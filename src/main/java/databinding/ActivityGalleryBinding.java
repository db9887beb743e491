/*
 * Binds the activity_gallery layout, exposing the pager and close button as final fields looked up
 * once at construction. With no variables or observed data, the rebind hooks are empty.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.branelor.duquoinil.R;

/**
 * Binding of activity_gallery: the pager of pictures and the close button.
 */
public class ActivityGalleryBinding extends ViewDataBinding {
    /**
     * Slot numbers for mapBindings: the pager goes to 1 and the close button to 2, and the private
     * constructor reads them back with matching casts.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.pager, 1);
        VIEW_IDS.put(R.id.close, 2);
    }

    public final ViewPager2 pager;
    public final ImageView close;

    public ActivityGalleryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private ActivityGalleryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        pager = (ViewPager2) bindings[1];
        close = (ImageView) bindings[2];
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Same as the three-argument form with no parent and attachToRoot false.
     */
    public static ActivityGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityGalleryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_gallery, root, attachToRoot);
    }

    /**
     * Builds the binding for a view already inflated from activity_gallery, instead of inflating a
     * new one.
     */
    public static ActivityGalleryBinding bind(View view) {
        return DataBindingUtil.bind(view);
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

    /**
     * Always false: nothing is bound from data, so the view tree never waits on a pass from this
     * class.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
