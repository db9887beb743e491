/*
 * Binds an article and a click handler to one list row. Each setter stores its value, sets a dirty
 * bit and asks for a rebind. executeBindings later takes and clears the bits under the lock, then
 * writes the four texts and the row's tap listener from the stored fields. Any set bit redraws the
 * whole row, so the bit values only mark that work is due.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.base3.ClickHandler;
import com.branelor.duquoinil.R;
import com.branelor.media.news.ui.model.NewsUI;

/**
 * Binding of news_list_item: one article of the news list (author, time, title, text); the row
 * calls the handler with its article when tapped. The adapter loads the avatar and cover itself.
 */
public class NewsListItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 6 of the mapped array; the count 7 given to mapBindings is one past the highest.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.author, 2);
        VIEW_IDS.put(R.id.time_ago, 3);
        VIEW_IDS.put(R.id.title, 4);
        VIEW_IDS.put(R.id.content, 5);
        VIEW_IDS.put(R.id.cover, 6);
    }

    public final ImageView avatar;
    public final TextView author;
    public final TextView timeAgo;
    public final TextView title;
    public final TextView content;
    public final ImageView cover;

    protected NewsUI mNews;
    protected ClickHandler<NewsUI> mHandler;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public NewsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }

    private NewsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        author = (TextView) bindings[2];
        timeAgo = (TextView) bindings[3];
        title = (TextView) bindings[4];
        content = (TextView) bindings[5];
        cover = (ImageView) bindings[6];
        root.setTag(null);
        setRootTag(root);
        // Marks every bit so the first frame writes the row even if no setter is called. Because
        // the field starts at -1, the OR leaves it unchanged.
        invalidateAll();
    }

    public static NewsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.news_list_item, root, attachToRoot);
    }

    public NewsUI getNews() {
        return mNews;
    }

    public void setNews(NewsUI news) {
        mNews = news;
        markDirty(0x1L);
    }

    public ClickHandler<NewsUI> getHandler() {
        return mHandler;
    }

    public void setHandler(ClickHandler<NewsUI> handler) {
        mHandler = handler;
        markDirty(0x2L);
    }

    /**
     * Sets the flag under the binding's lock, then schedules executeBindings rather than binding
     * at once, so several setters in a row cost one pass.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variables are set only through setNews and setHandler; the id-based path always answers
        // false.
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
            // Copying and clearing under the lock means a setter that runs during the pass raises
            // a fresh bit and gets its own pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if (flags == 0L) {
            return;
        }
        // The listener captures these locals, so a tap reports the article bound in this pass.
        // After setNews(b) and the next pass, taps report b.
        final NewsUI news = mNews;
        final ClickHandler<NewsUI> handler = mHandler;
        // A null article sets null text, which empties the field instead of leaving the previous
        // row's text on a recycled view.
        author.setText(news != null ? news.getAuthor() : null);
        timeAgo.setText(news != null ? news.getTime_ago() : null);
        title.setText(news != null ? news.getTitle() : null);
        content.setText(news != null ? news.getContent_text() : null);
        // A row without an article (a page still loading) does nothing when tapped.
        getRoot().setOnClickListener(news == null || handler == null ? null : view -> handler.getOnClick().invoke(news));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty(0x7L);
    }
}
