/*
 * Holds the zoomable image view of one gallery picture and exposes the root as rootView. It binds
 * no variables: the constructor only maps the view and attaches itself to the root,
 * executeBindings and invalidateAll do nothing, and hasPendingBindings always returns false.
 * Nothing is drawn into imageView by this class.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.duquoinil.R;
import com.jsibbold.zoomage.ZoomageView;

/**
 * Binding of gallery_item: one zoomable picture.
 */
public class GalleryItemBinding extends ViewDataBinding {
    /**
     * Maps the image view's ID to slot 1 of the array that mapBindings returns.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.image_view, 1);
    }

    public final ZoomageView imageView;

    /** The root view, under the name that the gallery's holder and target read. */
    public final View rootView;

    public GalleryItemBinding(DataBindingComponent bindingComponent, View root) {
        // Length 2 covers slots 0 and 1; without the view in the layout imageView is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private GalleryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        imageView = (ZoomageView) bindings[1];
        // Holds the same root object the base class was given, for code that reads rootView
        // instead of getRoot.
        rootView = root;
        root.setTag(null);
        // Unlike the other bindings, no invalidateAll follows, since this class keeps no flags to
        // raise.
        setRootTag(root);
    }

    public static GalleryItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GalleryItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.gallery_item, root, attachToRoot);
    }

    public static GalleryItemBinding bind(View view) {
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

    @Override
    public boolean hasPendingBindings() {
        // Constant false because no state held here can go stale.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
