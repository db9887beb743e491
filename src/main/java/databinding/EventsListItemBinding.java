/*
 * Binds one event row from a FeedItem, drawing it collapsed or expanded from the item's expanded
 * field. Both setters OR a bit through markDirty and ask for a rebind. Any bit runs the whole
 * pass, which reads only the item, so the view model is held for getViewModel but not shown.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.base3.ViewBindingAdapters;
import app.events.ui.EventsViewModel;
import com.branelor.core_ui.customviews.ExpandableTextView;
import com.branelor.duquoinil.R;
import feed.FeedItem;

/**
 * Binding of events_list_item: one event, its title and date; an opened event shows its whole title
 * and its details, and its arrow turned over. The adapter puts the details text in itself.
 */
public class EventsListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.description, 2);
        VIEW_IDS.put(R.id.expand_icon, 3);
        VIEW_IDS.put(R.id.expanded_content, 4);
        VIEW_IDS.put(R.id.tv_description, 5);
    }

    public final TextView title;
    public final TextView description;
    public final ImageView expandIcon;
    public final LinearLayout expandedContent;
    public final ExpandableTextView tvDescription;

    protected FeedItem mItem;
    protected EventsViewModel mViewModel;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public EventsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private EventsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: expanded is a plain field, so flipping it redraws the row only
        // after setItem or invalidateAll.
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        description = (TextView) bindings[2];
        expandIcon = (ImageView) bindings[3];
        expandedContent = (LinearLayout) bindings[4];
        tvDescription = (ExpandableTextView) bindings[5];
        root.setTag(null);
        setRootTag(root);
        // ORs 0x7 into the initial -1, which stays -1, so the first pass still runs.
        invalidateAll();
    }

    public static EventsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.events_list_item, root, attachToRoot);
    }

    public static EventsListItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    public FeedItem getItem() {
        return mItem;
    }

    public void setItem(FeedItem item) {
        mItem = item;
        markDirty(0x1L);
    }

    public EventsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(EventsViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x2L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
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
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Any bit, including the view model's 0x2, runs the full pass.
        if (flags == 0L) {
            return;
        }
        FeedItem item = mItem;
        // A null item counts as collapsed, and the title and date are cleared rather than left
        // over from an earlier item.
        boolean expanded = item != null && item.expanded;
        title.setText(item != null ? item.getTitle() : null);
        description.setText(item != null ? item.getFullDate() : null);
        // Collapsed rows cut the title and date to two lines each; Integer.MAX_VALUE removes the
        // limit when expanded.
        title.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        description.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
        // The details block appears only when expanded; tvDescription inside it is not written
        // here.
        ViewBindingAdapters.setVisibleIf(expandedContent, expanded);
        // A half turn flips the arrow for an expanded row, and 0 puts it back for a collapsed or
        // recycled one.
        expandIcon.setRotation(expanded ? 180f : 0f);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets the item, view model and full-pass bits together.
        markDirty(0x7L);
    }
}
