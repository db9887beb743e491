/*
 * Binds one attachment row from an AttachmentUi: the icon through AttachmentViewsKt, the file
 * name, and a line limit driven by the attachment's expanded flag. setAttachment marks bit 0x1 and
 * asks for a rebind. executeBindings clears the bits under the lock and writes the views only when
 * an attachment is set.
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

import com.branelor.duquoinil.R;

import app.assignment.attachments.AttachmentUi;
import app.attachments2.AttachmentViewsKt;

/**
 * Binding of attachment_list_item: an attachment's icon and name; an expanded attachment shows
 * its whole name, a collapsed one a single line. Dirty bits: 0x1 attachment, 0x2 everything.
 */
public class AttachmentListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.attachment_icon, 1);
        VIEW_IDS.put(R.id.attachment_name, 2);
    }

    public final ImageView attachmentIcon;
    public final TextView attachmentName;

    protected AttachmentUi mAttachment;
    private long dirtyFlags = -1L;

    public AttachmentListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private AttachmentListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: expanding an attachment redraws the row only when it is set again or
        // the binding is invalidated.
        super(bindingComponent, root, 0);
        attachmentIcon = (ImageView) bindings[1];
        attachmentName = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-pass bit. If no attachment is set yet, that pass
        // writes nothing, and a later setAttachment brings its own bit.
        invalidateAll();
    }

    public static AttachmentListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.attachment_list_item, root, attachToRoot);
    }

    public AttachmentUi getAttachment() {
        return mAttachment;
    }

    public void setAttachment(AttachmentUi attachment) {
        mAttachment = attachment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        AttachmentUi attachment = mAttachment;
        // Mask 0x3 covers the attachment bit and the full pass. With a null attachment the bits
        // are still cleared and the views keep what they showed.
        if ((dirty & 0x3L) != 0 && attachment != null) {
            AttachmentViewsKt.setAttachmentIcon(attachmentIcon, attachment);
            attachmentName.setText(attachment.getFileName());
            // Integer.MAX_VALUE lifts the line limit for an expanded attachment; a collapsed one
            // is cut to a single line.
            attachmentName.setMaxLines(attachment.isExpanded() ? Integer.MAX_VALUE : 1);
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
        // Assigns rather than ORs, folding any pending bit into the full pass.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
