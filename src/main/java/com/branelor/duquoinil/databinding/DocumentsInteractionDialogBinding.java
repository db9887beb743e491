/*
 * Holds the four text views of the documents interaction dialog and shows the bound file's name in
 * the first of them. A caller inflates or binds the layout, then passes a DocumentsFile to
 * setFile. That marks the file bit dirty and requests a rebind, and the later binding pass copies
 * the file name into fileName. The setter and the binding pass share the dirty flags under the
 * object's lock.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.app.documents.provider.domain.models.DocumentsFile;
import com.branelor.duquoinil.R;

/**
 * Binding of documents_interaction_dialog: the file's name over the open, download and share options.
 */
public class DocumentsInteractionDialogBinding extends ViewDataBinding {
    /**
     * Gives each layout id a slot from 1 to 4 in the array that mapBindings fills, which is why
     * that array is asked to hold five entries.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.file_name, 1);
        VIEW_IDS.put(R.id.open_option, 2);
        VIEW_IDS.put(R.id.download_option, 3);
        VIEW_IDS.put(R.id.share_option, 4);
    }

    public final TextView fileName;
    public final TextView openOption;
    public final TextView downloadOption;
    public final TextView shareOption;
    @Nullable
    protected DocumentsFile mFile;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public DocumentsInteractionDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Finds the id-mapped views under root once and passes them on. The count of 5 must stay
        // one above the highest index in VIEW_IDS, or the casts below would read past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private DocumentsInteractionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast takes the slot that VIEW_IDS gave the id. Changing one without the other puts
        // the wrong view in the field or fails the cast.
        fileName = (TextView) bindings[1];
        openOption = (TextView) bindings[2];
        downloadOption = (TextView) bindings[3];
        shareOption = (TextView) bindings[4];
        // Clears the root's tag, then setRootTag stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
        // Sets every dirty bit and schedules a first pass, even before setFile has been called.
        invalidateAll();
    }

    public static DocumentsInteractionDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentsInteractionDialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.documents_interaction_dialog, root, attachToRoot);
    }

    public static DocumentsInteractionDialogBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public DocumentsFile getFile() {
        return mFile;
    }

    public void setFile(@Nullable DocumentsFile file) {
        mFile = file;
        // The bit is set under the lock because executeBindings reads and clears the same field
        // under the same lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Schedules a binding pass instead of writing the view right away.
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
        // Takes and clears the flags in one locked step. A setFile that arrives while the views
        // are being updated sets a fresh bit and leads to another pass.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentsFile file = mFile;
        // With no file set, the name view keeps whatever text it already had; a null file does not
        // clear it.
        if (file != null) {
            fileName.setText(file.getFileName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after each setFile.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x3 covers the file bit (0x1) and the first-bind bit (0x2).
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
