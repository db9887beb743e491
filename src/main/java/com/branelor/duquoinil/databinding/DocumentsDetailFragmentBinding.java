/*
 * Binds a document screen's web view to a WebViewClient and a DocumentsFile. Each setter stores
 * its value, sets its bit and asks for a rebind. executeBindings takes and clears the bits, then
 * installs the client when its bit or the first-bind bit is set. After that it loads the file's
 * URL when the file bit or the first-bind bit is set.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.app.documents.provider.domain.models.DocumentsFile;
import com.branelor.duquoinil.R;

/**
 * Binding of documents_detail_fragment: the document shown in a web view, with a progress indicator until it loads.
 */
public class DocumentsDetailFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 to 3 of the array mapBindings fills, in the order the fields are assigned in the
     * constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.web_view, 2);
        VIEW_IDS.put(R.id.progress_view, 3);
    }

    public final Toolbar toolbar;
    public final WebView webView;
    public final ProgressBar progressView;
    @Nullable
    protected WebViewClient mWebViewClient;
    @Nullable
    protected DocumentsFile mFile;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x7L;

    public DocumentsDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private DocumentsDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) bindings[1];
        webView = (WebView) bindings[2];
        progressView = (ProgressBar) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DocumentsDetailFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller adds the root itself.
        return inflate(inflater, null, false);
    }

    public static DocumentsDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.documents_detail_fragment, root, attachToRoot);
    }

    public static DocumentsDetailFragmentBinding bind(View view) {
        // Binds an already inflated view of this layout through DataBindingUtil.
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebViewClient(@Nullable WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
        synchronized (this) {
            // 0x1 is the client bit, which the 0x5 mask in executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public DocumentsFile getFile() {
        return mFile;
    }

    public void setFile(@Nullable DocumentsFile file) {
        mFile = file;
        synchronized (this) {
            // 0x2 is the file bit; setFile alone leaves 0x2, which matches 0x6 but not 0x5, so the
            // page loads while the client is not set again.
            mDirtyFlags |= 0x2L;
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
        WebViewClient webViewClient = mWebViewClient;
        DocumentsFile file = mFile;
        // A null client is skipped, so the web view keeps whatever client it had before.
        if ((dirty & 0x5L) != 0 && webViewClient != null) {
            // Runs before loadUrl so that, when both bits are set, the new client is already in
            // place for the load.
            webView.setWebViewClient(webViewClient);
        }
        if ((dirty & 0x6L) != 0 && file != null) {
            // Loads again on every pass where the file bit is set, even for the same file; a null
            // file loads nothing.
            webView.loadUrl(file.getUrl());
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
            // 0x7 sets both variable bits and the first-bind bit, so the next pass sets the client
            // and loads the file.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }
}
