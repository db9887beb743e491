/*
 * Binds a DocumentFolder to the title text of the secondary_document_item layout. setFolder stores
 * the folder, marks it dirty and requests a rebind, and executeBindings then writes the folder's
 * name into title. inflate and bind obtain the binding through DataBindingUtil.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.documents.model.DocumentFolder;
import com.branelor.duquoinil.R;

/**
 * Binding of secondary_document_item: a folder's name.
 */
public class SecondaryDocumentItemBinding extends ViewDataBinding {
    /**
     * Maps the layout's title id to slot 1 of the array that mapBindings fills, with slot 0
     * holding the root.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
    }

    public final TextView title;
    @Nullable
    protected DocumentFolder mFolder;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public SecondaryDocumentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private SecondaryDocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // Sets both bits and requests a rebind, so the first executeBindings writes the title.
        invalidateAll();
    }

    public static SecondaryDocumentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SecondaryDocumentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.secondary_document_item, root, attachToRoot);
    }

    public static SecondaryDocumentItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public DocumentFolder getFolder() {
        return mFolder;
    }

    public void setFolder(@Nullable DocumentFolder folder) {
        mFolder = folder;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable id is accepted here, so the folder can be set only through setFolder.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered because the local field count is 0, so there is never a
        // field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentFolder folder = mFolder;
        // A null folder leaves whatever text title already shows.
        if (folder != null) {
            title.setText(folder.getName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flags.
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
