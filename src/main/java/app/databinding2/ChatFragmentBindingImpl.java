/*
 * Drives the chat list screen's views from four LiveData of MessagesListViewModel: the paged chat
 * list, the refresh state, the class model and the resource state. Setters and LiveData callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the flags,
 * re-reads only the sources those bits touch, and updates the footer, subtitle, class name and
 * progress views. Bit 0x20 means a full refresh and appears in every source mask, so the first
 * pass after construction or invalidateAll writes every view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.core_ui.customviews.WaitListProgress;
import com.branelor.duquoinil.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textview.MaterialTextView;

import app.base3.ViewBindingAdapters;
import app.messages.ui.models.ChatItem;
import app.classes.model.ClassModel;
import messages.MessagesListViewModel;
import app.api.provider.Resource;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatFragmentBindingImpl extends ChatFragmentBinding {

    /**
     * Maps the ids of views that take no binding expression to their slots in the bindings array:
     * toolbar 5, title 6, create button 7, list 8.
     */
    public static final SparseIntArray sViewsWithIds;
    // Each bit marks a variable or LiveData whose bindings must be refreshed.
    public long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 5);
        sparseIntArray.put(R.id.tv_title, 6);
        sparseIntArray.put(R.id.btn_create_chat, 7);
        sparseIntArray.put(R.id.rv_messages, 8);
    }

    public ChatFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are nine slots: the root at 0, the bound views at 1 to 4, and the id-mapped views
        // at 5 to 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, sViewsWithIds));
    }

    private ChatFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The local field count of 4 reserves one observer slot for each LiveData, matching ids 0
        // to 3 in updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, view, 4, (ImageButton) bindings[7], (RecyclerView) bindings[8],
                (AppBarLayout) bindings[5], (MaterialTextView) bindings[3], (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[1], (MaterialTextView) bindings[6], (WaitListProgress) bindings[4]);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.tvFooter.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvSubtitle2.setTag(null);
        this.tvListWaitProgress.setTag(null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Only the full-refresh bit is set, so the first executeBindings reads every source
            // even before a view model is set.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    /**
     * LiveData slots 0 to 3 (paged list, refresh state, class model, resource state) map to bits
     * 1, 2, 4 and 8. A change sets the bit only when it is reported with field id 0. Any other
     * slot or field id returns false, so nothing is rebound.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    object = (LiveData) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.mDirtyFlags |= 8L;
                        }
                        changed = true;
                    }
                } else {
                    object = (LiveData) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4L;
                        }
                        changed = true;
                    }
                }
            } else {
                object = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                    changed = true;
                }
            }
        } else {
            object = (LiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Bit 0x10 is in the refresh, class and resource masks, so the next pass re-reads those
     * sources and moves their observers onto the new model's LiveData.
     */
    @Override
    public void setViewModel(MessagesListViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(34);
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 34 is the view model's id, as setViewModel notifies it.
        if (variableId == 34) {
            setViewModel((MessagesListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a change that arrives during the pass
        // marks a fresh rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MessagesListViewModel viewModel = this.mViewModel;
        boolean footerVisible = false;
        boolean refreshing;
        boolean notRefreshing;
        String className;
        boolean notLoading;
        if ((dirtyFlags & 0x3FL) != 0L) {
            // The refresh state feeds both the footer and the progress view. It is re-read when
            // the list (1), the refresh state itself (2), the view model (0x10) or a full refresh
            // (0x20) is flagged.
            long refreshFlags = dirtyFlags & 0x33L;
            if (refreshFlags != 0L) {
                LiveData<Resource<Object>> refreshState = viewModel != null ? viewModel.refreshState : null;
                // Moves observer slot 1 onto the current LiveData, or drops it when there is no
                // view model.
                this.updateLiveDataRegistration(1, refreshState);
                refreshing = (refreshState != null ? refreshState.getValue() : null) instanceof Resource.ApiResultLoading;
                notRefreshing = !refreshing;
                if (refreshFlags != 0L) {
                    // Derived bits: 0x200 when not refreshing, 0x100 when refreshing. Bit 0x200
                    // later allows the paged list to be read.
                    dirtyFlags |= notRefreshing ? 0x200L : 0x100L;
                }
            } else {
                refreshing = false;
                notRefreshing = false;
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                LiveData<ClassModel> classes = viewModel != null ? viewModel.classes : null;
                this.updateLiveDataRegistration(2, classes);
                ClassModel classModel = classes != null ? classes.getValue() : null;
                className = classModel != null ? classModel.className : null;
            } else {
                className = null;
            }
            // The resource state is checked on list, resource, model or full-refresh changes. Bit
            // 0x80 records that it is not loading and also allows the paged-list read.
            long stateFlags = dirtyFlags & 0x39L;
            if (stateFlags != 0L) {
                LiveData<Resource<Object>> resourceState = viewModel != null ? viewModel.resourceState : null;
                this.updateLiveDataRegistration(3, resourceState);
                notLoading = !((resourceState != null ? resourceState.getValue() : null) instanceof Resource.ApiResultLoading);
                if (stateFlags != 0L) {
                    dirtyFlags |= notLoading ? 0x80L : 0x40L;
                }
            } else {
                notLoading = false;
            }
        } else {
            notLoading = false;
            refreshing = false;
            notRefreshing = false;
            className = null;
        }
        boolean empty;
        // The paged list is read only when the refresh or resource state is idle (0x200 or 0x80).
        // Otherwise empty stays false and both empty-state texts hide. A null list also counts as
        // not empty.
        if ((0x280L & dirtyFlags) != 0L) {
            LiveData<PagedList<ChatItem>> pagedList = viewModel != null ? viewModel.pagedList : null;
            this.updateLiveDataRegistration(0, pagedList);
            PagedList<ChatItem> list = pagedList != null ? pagedList.getValue() : null;
            if (list != null) {
                empty = list.isEmpty();
            } else {
                empty = false;
            }
        } else {
            empty = false;
        }
        long subtitleFlags = dirtyFlags & 0x39L;
        // For example, an idle resource state and an empty list show the subtitle, while an
        // ApiResultLoading resource hides it whatever the list holds.
        boolean subtitleVisible = subtitleFlags != 0L && notLoading ? empty : false;
        long footerFlags = dirtyFlags & 0x33L;
        // The footer likewise needs an idle refresh state and an empty list, so during a refresh
        // it hides while the progress view shows.
        if (footerFlags != 0L && notRefreshing) {
            footerVisible = empty;
        }
        if (footerFlags != 0L) {
            ViewBindingAdapters.setVisible(this.tvFooter, footerVisible);
        }
        if (subtitleFlags != 0L) {
            ViewBindingAdapters.setVisible(this.tvSubtitle, subtitleVisible);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            TextViewBindingAdapter.setText(this.tvSubtitle2, className);
        }
        // Progress follows refreshing alone and is left untouched when only the list or resource
        // state changes (bits 1 and 8).
        if ((dirtyFlags & 0x32L) != 0L) {
            ViewBindingAdapters.setVisible(this.tvListWaitProgress, refreshing);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
}
