/*
 * Binds the attachment viewer layout. The view model's attachment LiveData gives the toolbar title
 * and the address the web view loads, and a client that has been set is installed on the web view.
 * Setters record a dirty bit and ask for a rebind. executeBindings later takes and clears the bits
 * under the lock and updates only the parts those bits touch. The attachment LiveData is observed
 * under local field id 0, so each new value sets bit 0x1 and redraws the title and the page.
 */
package attachmentbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.branelor.duquoinil.R;

import app.assignment.attachments.AttachmentUi;
import app.attachments2.AttachmentViewModel;

/**
 * Binding of attachment_viewer_fragment: the toolbar shows the attachment's name and the web view
 * loads its address through the given client. Dirty bits: 0x1 attachment, 0x2 view model, 0x4
 * client, 0x8 everything.
 */
public class AttachmentViewerBinding extends ViewDataBinding {
    /**
     * Maps each view id of the layout to its slot in the array that mapBindings fills; the
     * constructor reads the views back from those slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.web_view, 2);
        VIEW_IDS.put(R.id.progress_bar, 3);
    }

    public final Toolbar toolbar;
    public final WebView webView;
    public final ProgressBar progressBar;

    protected AttachmentViewModel mViewModel;
    protected WebViewClient mWebViewClient;
    private long dirtyFlags = -1L;

    public AttachmentViewerBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the array's length, one past the highest slot, 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private AttachmentViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields: the attachment LiveData.
        super(bindingComponent, root, 1);
        toolbar = (Toolbar) bindings[1];
        webView = (WebView) bindings[2];
        progressBar = (ProgressBar) bindings[3];
        root.setTag(null);
        setRootTag(root);
        // Queues the first pass. invalidateAll replaces the bits with 0x8, which both tests in
        // executeBindings accept.
        invalidateAll();
    }

    public static AttachmentViewerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.attachment_viewer_fragment, root, attachToRoot);
    }

    public AttachmentViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(AttachmentViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Mask 0xc is the client bit 0x4 or the full-pass bit 0x8. A null client leaves the web
        // view's current client in place.
        if ((dirty & 0xcL) != 0 && mWebViewClient != null) {
            webView.setWebViewClient(mWebViewClient);
        }
        // Mask 0xb covers the attachment (0x1), the view model (0x2) and the full pass (0x8), but
        // not a change of client alone. A new view model moves the observation to its LiveData. A
        // null attachment changes no view, so the last title and page stay.
        if ((dirty & 0xbL) != 0) {
            LiveData<AttachmentUi> attachmentData = mViewModel == null ? null : mViewModel.getAttachment();
            updateLiveDataRegistration(0, attachmentData);
            AttachmentUi attachment = attachmentData == null ? null : attachmentData.getValue();
            if (attachment != null) {
                toolbar.setTitle(attachment.getFileName());
                webView.loadUrl(attachment.getUrl() == null ? "" : attachment.getUrl());
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
