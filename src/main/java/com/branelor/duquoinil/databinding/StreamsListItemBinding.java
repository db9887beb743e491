/*
 * Fills one stream post row from a StreamUi: avatar and author name, date, title, the due date for
 * assignments only, the body and the attachment list. The root view's click listener is created
 * once, with this binding as its owner. setPost and setViewModel store a value, set a bit and
 * request a pass. executeBindings redraws every view when the post bit or the full bit is set and
 * a post exists; otherwise it returns. Nothing is observed, so a change inside a StreamUi appears
 * only after setPost or invalidateAll.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.attachments.expandable_attachment_list.ExpandableAttachmentList;
import com.branelor.core_ui.customviews.ExpandableTextView;
import com.branelor.duquoinil.R;

import app.assignments.actions.AssignmentClickListener;
import app.attachments2.AttachmentViewsKt;
import app.base3.ViewBindingAdapters;
import app.streams.ui.StreamsViewModel;
import ui.StreamType;
import ui.StreamUi;

/**
 * Binding of streams_list_item, one post of the class stream: author, date, title, the due date of
 * an assignment, the body (collapsed) and its attachments. Tapping an assignment post opens it
 * (AssignmentClickListener). Dirty bits: 0x1 post, 0x2 view model, 0x4 everything.
 */
public class StreamsListItemBinding extends ViewDataBinding implements AssignmentClickListener.ClickOwner {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Eight views are looked up by id into indices 1 to 8 of a nine-slot array.
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.author_name, 2);
        VIEW_IDS.put(R.id.date, 3);
        VIEW_IDS.put(R.id.post_title, 4);
        VIEW_IDS.put(R.id.due_date, 5);
        VIEW_IDS.put(R.id.description, 6);
        VIEW_IDS.put(R.id.attachments, 7);
        VIEW_IDS.put(R.id.expand_button, 8);
    }

    public final ImageView avatar;
    public final TextView authorName;
    public final TextView date;
    public final TextView postTitle;
    public final TextView dueDate;
    public final ExpandableTextView description;
    public final ExpandableAttachmentList attachments;
    public final TextView expandButton;

    /**
     * May be null, in which case executeBindings leaves the row as it is.
     */
    protected StreamUi mPost;
    /**
     * Stored only; a view model change alone does not pass the 0x5 test in executeBindings.
     */
    protected StreamsViewModel mViewModel;
    /**
     * Starts with all bits set, so a pass is pending even before the constructor's invalidateAll
     * narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public StreamsListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots, because the highest view index in VIEW_IDS is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_IDS));
    }

    private StreamsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: the post is a plain value, not LiveData.
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        authorName = (TextView) bindings[2];
        date = (TextView) bindings[3];
        postTitle = (TextView) bindings[4];
        dueDate = (TextView) bindings[5];
        description = (ExpandableTextView) bindings[6];
        attachments = (ExpandableAttachmentList) bindings[7];
        expandButton = (TextView) bindings[8];
        root.setTag(null);
        setRootTag(root);
        // Attached here rather than in executeBindings, so one listener stays on the root across
        // every post the row shows.
        root.setOnClickListener(new AssignmentClickListener(this, 1));
        // Resets the bits to 0x4, which alone passes the 0x5 test on the first pass.
        invalidateAll();
    }

    public static StreamsListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.streams_list_item, root, attachToRoot);
    }

    public StreamUi getPost() {
        return mPost;
    }

    public void setPost(StreamUi post) {
        mPost = post;
        synchronized (this) {
            // Bit 0x1 is the post bit that executeBindings checks.
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public StreamsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(StreamsViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x2: for example, dirty 0x2 & 0x5 is 0, so setting only the view model redraws
            // nothing.
            dirtyFlags |= 0x2L;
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
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        StreamUi post = mPost;
        // For example, dirty 0x1 with a post draws everything; dirty 0x3 with a null post returns
        // without touching the views.
        if ((dirty & 0x5L) == 0 || post == null) {
            return;
        }
        // The author is used without a null check, so every post must carry an author.
        ViewBindingAdapters.loadImage(avatar, post.getAuthor().getImageUrl(), post.getAuthor().getName(), null, null, null);
        authorName.setText(post.getAuthor().getName());
        date.setText(post.getDate());
        postTitle.setText(post.getTitle());
        // Only assignments have a due date.
        dueDate.setVisibility(post.getPostType() == StreamType.Assignment ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a row that later becomes an assignment
        // already holds its date.
        dueDate.setText(post.getDueDate());
        description.applyText(post.getBody(), false, true, false);
        // One attachment has nothing to hide, so only longer lists collapse to their first item.
        attachments.setCollapsible(post.getAttachments().size() > 1);
        // Worked cases: 0 attachments hides the list; 1 shows it without collapsing; 3 shows it
        // collapsible.
        attachments.setVisibility(post.getAttachments().isEmpty() ? View.GONE : View.VISIBLE);
        // Called even when the list is empty and the view is hidden.
        AttachmentViewsKt.showAttachments(attachments, post.getAttachments());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, since invalidateAll sets 0x4.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits rather than adding to them; 0x4 is the full-pass bit.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
