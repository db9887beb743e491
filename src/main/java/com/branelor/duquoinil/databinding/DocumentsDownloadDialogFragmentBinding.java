/*
 * Binds the download dialog's file name to a DocumentsFile. setFile stores the file, sets bit 0x1
 * and asks for a rebind. executeBindings clears the bits and, when a file is set, copies its name
 * into the text view.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.app.documents.provider.domain.models.DocumentsFile;
import com.branelor.duquoinil.R;

/**
 * Binding of documents_download_dialog_fragment: the file being downloaded and the cancel button.
 */
public class DocumentsDownloadDialogFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 and 2 of the array mapBindings fills: the name text and the cancel button.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.file_name, 1);
        VIEW_IDS.put(R.id.cancel, 2);
    }

    public final TextView fileName;
    public final Button cancel;
    @Nullable
    protected DocumentsFile mFile;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public DocumentsDownloadDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private DocumentsDownloadDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange returns false and only setFile or invalidateAll
        // start a pass.
        super(bindingComponent, root, 0);
        fileName = (TextView) bindings[1];
        cancel = (Button) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DocumentsDownloadDialogFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller places the root.
        return inflate(inflater, null, false);
    }

    public static DocumentsDownloadDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.documents_download_dialog_fragment, root, attachToRoot);
    }

    public static DocumentsDownloadDialogFragmentBinding bind(View view) {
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
        // Returns false for every id, so the file is set only through setFile.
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
            // The bits are cleared but not tested, so every pass rebinds from the current file.
            mDirtyFlags = 0;
        }
        DocumentsFile file = mFile;
        // A null file leaves the text as it was, so clearing the file does not blank the name.
        if (file != null) {
            fileName.setText(file.getFileName());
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
            // 0x3 is the file bit plus the first-bind bit.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
