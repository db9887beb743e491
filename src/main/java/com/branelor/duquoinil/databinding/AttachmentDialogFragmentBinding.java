/*
 * Binds the attachment sheet's views to an AttachmentsViewModel by watching two of its LiveData
 * values. setViewModel, invalidateAll and each LiveData change set dirty bits under the object's
 * lock and ask for a rebind. executeBindings then takes and clears those bits and runs only the
 * blocks whose mask they hit: the hide flag drives the two link buttons, and the loading flag
 * drives the progress bar.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.branelor.duquoinil.R;

import app.attachments2.AttachmentsViewModel;

/**
 * Binding of attachment_dialog_fragment, the sheet that adds attachments: one button per source,
 * the limit text, the container shown while links wait to be handed on, and the upload progress.
 * The link buttons hide when the view model's hideLinksLive is true; the progress shows while it
 * loads. Dirty bits: 0x1 hide links, 0x2 loading, 0x4 view model, 0x8 everything.
 */
public class AttachmentDialogFragmentBinding extends ViewDataBinding {
    /**
     * Maps each tagged view id to its slot in the array mapBindings fills; slots 1 to 10 match the
     * field assignments in the constructor, and slot 0 is not read here.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.link_icon, 1);
        VIEW_IDS.put(R.id.cloud_link_button, 2);
        VIEW_IDS.put(R.id.image_icon, 3);
        VIEW_IDS.put(R.id.capture_image_icon, 4);
        VIEW_IDS.put(R.id.video_icon, 5);
        VIEW_IDS.put(R.id.record_video_icon, 6);
        VIEW_IDS.put(R.id.file_icon, 7);
        VIEW_IDS.put(R.id.limit_text, 8);
        VIEW_IDS.put(R.id.lists_bottom_buttons_container, 9);
        VIEW_IDS.put(R.id.upload_images, 10);
    }

    public final View linkIcon;
    public final View cloudLinkButton;
    public final View imageIcon;
    public final View captureImageIcon;
    public final View videoIcon;
    public final View recordVideoIcon;
    public final View fileIcon;
    public final TextView limitText;
    public final View listsBottomButtonsContainer;
    public final ProgressBar uploadImages;

    protected AttachmentsViewModel mViewModel;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x8, which
     * both masks in executeBindings still match.
     */
    private long dirtyFlags = -1L;

    public AttachmentDialogFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private AttachmentDialogFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observed-field slots: 0 for the hide flag and 1 for the loading flag,
        // the same ids passed to updateLiveDataRegistration below.
        super(bindingComponent, root, 2);
        linkIcon = (View) bindings[1];
        cloudLinkButton = (View) bindings[2];
        imageIcon = (View) bindings[3];
        captureImageIcon = (View) bindings[4];
        videoIcon = (View) bindings[5];
        recordVideoIcon = (View) bindings[6];
        fileIcon = (View) bindings[7];
        limitText = (TextView) bindings[8];
        listsBottomButtonsContainer = (View) bindings[9];
        uploadImages = (ProgressBar) bindings[10];
        root.setTag(null);
        // Records this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public static AttachmentDialogFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the root itself.
        return DataBindingUtil.inflate(inflater, R.layout.attachment_dialog_fragment, null, false);
    }

    public AttachmentsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(AttachmentsViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // A new view model touches both blocks: 0x4 lies inside both 0xd and 0xe, so the link
            // buttons and the progress bar are bound again.
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so the view model can only be set through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Field 0 is the hide flag and any other id is the loading flag; for example, a
            // loading change arrives as id 1, sets 0x2 and reruns only the progress block.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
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
        AttachmentsViewModel viewModel = mViewModel;
        // 0xd is hide links, view model and full pass, so a loading change alone skips this block.
        if ((dirty & 0xdL) != 0) {
            LiveData<Boolean> hideLinks = viewModel == null ? null : viewModel.getHideLinksLive();
            // Registering the current LiveData in slot 0 moves the observer off whatever that slot
            // held before, so a replaced model stops triggering rebinds.
            updateLiveDataRegistration(0, hideLinks);
            // A missing view model, LiveData or value counts as false, so the link buttons stay
            // visible until the flag is true.
            int linkVisibility = hideLinks != null && Boolean.TRUE.equals(hideLinks.getValue()) ? View.GONE : View.VISIBLE;
            linkIcon.setVisibility(linkVisibility);
            cloudLinkButton.setVisibility(linkVisibility);
        }
        if ((dirty & 0xeL) != 0) {
            LiveData<Boolean> loading = viewModel == null ? null : viewModel.isLoadingLive();
            updateLiveDataRegistration(1, loading);
            // Null counts as not loading, so the progress bar stays GONE until the value is true.
            boolean isLoading = loading != null && Boolean.TRUE.equals(loading.getValue());
            uploadImages.setVisibility(isLoading ? View.VISIBLE : View.GONE);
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
