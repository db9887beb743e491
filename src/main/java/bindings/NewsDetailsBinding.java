/*
 * Binds the news detail layout. The author, time-ago and title texts come from the article set on
 * it, while the cover, avatar and web view are fields for the sheet to fill. setNewsArticle and
 * invalidateAll set dirty bits under the lock and ask for a rebind. executeBindings takes and
 * clears the bits, returns early when none are set, and otherwise writes all three texts from the
 * current article. Nothing is observed, so only a new article or a full invalidation redraws.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;
import com.branelor.media.news.ui.model.NewsUI;

/**
 * Binding of news_detail_dialog_fragment: one article, with its cover, author and title; the sheet
 * loads the images and the article text itself.
 */
public class NewsDetailsBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.container, 1);
        VIEW_IDS.put(R.id.cover_image, 2);
        VIEW_IDS.put(R.id.author_avatar, 3);
        VIEW_IDS.put(R.id.author, 4);
        VIEW_IDS.put(R.id.time_ago, 5);
        VIEW_IDS.put(R.id.title, 6);
        VIEW_IDS.put(R.id.web_view, 7);
    }

    public final LinearLayout container;
    public final ImageView coverImage;
    public final ImageView authorAvatar;
    public final TextView author;
    public final TextView timeAgo;
    public final TextView title;
    public final WebView webView;

    protected NewsUI mNewsArticle;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public NewsDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the length of the array that mapBindings fills, one past the highest slot, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private NewsDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that no observable fields are tracked.
        super(bindingComponent, root, 0);
        container = (LinearLayout) bindings[0];
        coverImage = (ImageView) bindings[2];
        authorAvatar = (ImageView) bindings[3];
        author = (TextView) bindings[4];
        timeAgo = (TextView) bindings[5];
        title = (TextView) bindings[6];
        webView = (WebView) bindings[7];
        root.setTag(null);
        setRootTag(root);
        // Queues the first pass: 0x3 is or-ed into -1, so every bit stays set until
        // executeBindings runs.
        invalidateAll();
    }

    public static NewsDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.news_detail_dialog_fragment, root, attachToRoot);
    }

    public NewsUI getNewsArticle() {
        return mNewsArticle;
    }

    public void setNewsArticle(NewsUI newsArticle) {
        mNewsArticle = newsArticle;
        markDirty(0x1L);
    }

    /**
     * Every change passes through here, so the bit is set under the same lock that executeBindings
     * reads it under, before the rebind is scheduled.
     */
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
        if (flags == 0L) {
            return;
        }
        NewsUI article = mNewsArticle;
        // A null article blanks all three texts rather than keeping the last article's.
        author.setText(article != null ? article.getAuthor() : null);
        timeAgo.setText(article != null ? article.getTime_ago() : null);
        title.setText(article != null ? article.getTitle() : null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty(0x3L);
    }
}
