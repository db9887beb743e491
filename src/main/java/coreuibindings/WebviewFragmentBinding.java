/*
 * Binds the webview_fragment layout. The toolbar, progress bar and web view are found once when
 * the binding is built and are exposed as final fields for the fragment to drive. There are no
 * variables or observed data, so the rebinding hooks do nothing and report nothing pending.
 */
package coreuibindings;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.branelor.duquoinil.R;

/**
 * Binding of webview_fragment: a toolbar with the title and a back button over the web view, with a progress
 * indicator until the page loads.
 */
public class WebviewFragmentBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. No view id goes to slot
     * 0, so the array is sized 4 for slots 1 to 3.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.progress, 2);
        VIEW_IDS.put(R.id.web_view, 3);
    }

    public final Toolbar toolbar;
    public final ProgressBar progress;
    public final WebView webView;

    public WebviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and places each listed view at its slot; the
        // private constructor then casts the slots into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private WebviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        toolbar = (Toolbar) bindings[1];
        progress = (ProgressBar) bindings[2];
        webView = (WebView) bindings[3];
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Inflates without a parent and unattached, leaving the caller to add the root to a container.
     */
    public static WebviewFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.webview_fragment, root, attachToRoot);
    }

    public static WebviewFragmentBinding bind(View view) {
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
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
