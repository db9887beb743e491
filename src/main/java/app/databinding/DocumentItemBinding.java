/*
 * Binds one file row from a DocumentsFile. setFile marks the file bit and requests a rebind, and
 * executeBindings then writes the file's name and extension into the two text views. The more
 * button is only exposed as a field; this binding sets no listener on it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.app.documents.provider.domain.models.DocumentsFile;
import com.branelor.duquoinil.R;

/**
 * Binding of document_item: a file's name and extension, and the button that opens its share sheet.
 */
public class DocumentItemBinding extends ViewDataBinding {
    /**
     * Maps the three child view ids to slots 1 to 3 of the four-entry array that mapBindings
     * fills; the constructor's field assignments read the same slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.extension, 2);
        VIEW_IDS.put(R.id.more, 3);
    }

    public final TextView title;
    public final TextView extension;
    public final ImageView more;
    @Nullable
    protected DocumentsFile mFile;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public DocumentItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private DocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        extension = (TextView) bindings[2];
        more = (ImageView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates with no parent and without attaching, so the caller places the root view itself.
     */
    public static DocumentItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.document_item, root, attachToRoot);
    }

    /**
     * Binds a view already inflated from document_item instead of inflating a new one.
     */
    public static DocumentItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public DocumentsFile getFile() {
        return mFile;
    }

    public void setFile(@Nullable DocumentsFile file) {
        mFile = file;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variables can be set only through setFile; setting one by id is refused.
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
        DocumentsFile file = mFile;
        // Any pass with a file set rewrites both texts, whichever bits were dirty. With a null
        // file, the texts keep what they last showed.
        if (file != null) {
            title.setText(file.getFileName());
            extension.setText(file.getFileExtension());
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
            // Sets both the file bit and the first-bind bit, so hasPendingBindings reports true
            // until the next executeBindings.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
