/*
 * Binds one live post: the avatar, author, age, text and an optional first picture. setItem stores
 * the post, raises a dirty bit and requests a rebind. executeBindings clears the flags under the
 * object lock and fills every view from the post. The avatar goes through
 * ViewBindingAdapters.loadImage and the picture through Glide, and the picture view is hidden when
 * the post has no usable first picture. A null item leaves every view as it was.
 */
package databinding;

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
import app.base3.ViewBindingAdapters;
import app.livefeed.LiveFeed;
import com.branelor.duquoinil.R;
import com.bumptech.glide.Glide;

/**
 * Binding of live_feed_item: a live post's author with avatar, its age, text and first picture.
 */
public class LiveFeedItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 5 are the indexes the constructor casts, in the same order as the fields.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.author, 2);
        VIEW_IDS.put(R.id.time_ago, 3);
        VIEW_IDS.put(R.id.status, 4);
        VIEW_IDS.put(R.id.image, 5);
    }

    public final ImageView avatar;
    public final TextView author;
    public final TextView timeAgo;
    public final TextView status;
    public final ImageView image;
    @Nullable
    protected LiveFeed mItem;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public LiveFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        // Length 6 covers slot 0 and the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }

    private LiveFeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        author = (TextView) bindings[2];
        timeAgo = (TextView) bindings[3];
        status = (TextView) bindings[4];
        image = (ImageView) bindings[5];
        root.setTag(null);
        setRootTag(root);
        // Raising both bits schedules the first pass right after construction.
        invalidateAll();
    }

    public static LiveFeedItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiveFeedItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.live_feed_item, root, attachToRoot);
    }

    public static LiveFeedItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public LiveFeed getItem() {
        return mItem;
    }

    public void setItem(@Nullable LiveFeed item) {
        mItem = item;
        synchronized (this) {
            // Locked because executeBindings reads and zeroes this field under the same lock;
            // requestRebind then defers the view writes to the pass.
            mDirtyFlags |= 0x1L;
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
        // Copied once, so every view in the pass is filled from the same post even if setItem runs
        // meanwhile.
        LiveFeed item = mItem;
        if (item != null) {
            // The avatar URL and the author name both go to loadImage, with its last three
            // arguments left null.
            ViewBindingAdapters.loadImage(avatar, item.getAvatar(), item.getAuthor(), null, null, null);
            author.setText(item.getAuthor());
            timeAgo.setText(item.getTime_ago());
            status.setText(item.getStatus());
            // Only the first picture is used: with three pictures the URL at index 0 is taken,
            // with none the result is null, and a first picture whose URL is null counts as none.
            String picture = item.getLive_feed_images().isEmpty() ? null : item.getLive_feed_images().get(0).getUrl();
            // GONE removes the picture's space from the row, so a text-only post leaves no empty
            // gap.
            image.setVisibility(picture == null ? View.GONE : View.VISIBLE);
            // Glide is asked to load only when a URL exists; with none the view is just hidden.
            if (picture != null) {
                // Glide.with(image) ties the request to the image view's context, and into(image)
                // replaces any earlier request on the same view.
                Glide.with(image).load(picture).into(image);
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or setItem until the next pass zeroes the flags.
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
