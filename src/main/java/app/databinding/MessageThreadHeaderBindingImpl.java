/*
 * Binds the message thread header to MessageThreadViewModel. Setters and LiveData change callbacks
 * each OR one bit into dirtyFlags and request a rebind. executeBindings then snapshots and clears
 * the flags, reads only the LiveData whose inputs changed, records each boolean choice as an extra
 * local bit, and updates just the views whose masks match. Typing in the message field flows back
 * to the view model's recipient query through the inverse listener, and toolbar navigation clicks
 * post a navigate-up event.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.ViewBindingAdapters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.OnItemClickListener;

import com.branelor.duquoinil.R;
import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import com.branelor.rooms.message_thread.ui.header.ChatHeaderTextView;
import com.branelor.rooms.message_thread.ui.models.ThreadUI;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class MessageThreadHeaderBindingImpl extends MessageThreadHeaderBinding implements OnItemClickListener.Listener {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    // Writes the text typed into the message field back to the view model's recipient query
    public InverseBindingListener messageInputLayoutEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs from the text watcher installed on a full rebind; the text is read straight
            // from the field each time.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(messageEditText);
            MessageThreadViewModel viewModel = MessageThreadHeaderBindingImpl.this.mViewModel;
            // With no view model, or a null query LiveData, the typed text is dropped.
            if (viewModel != null) {
                MutableLiveData<String> viewModelRecipientQuery = viewModel.recipientQuery;
                if (viewModelRecipientQuery != null) {
                    // LiveData.setValue needs the main thread, where text watchers fire; the new
                    // value then returns through onFieldChange as bit 0x2.
                    viewModelRecipientQuery.setValue(callbackArg_0);
                }
            }
        }
    };

    /**
     * Bit layout: 0x1 threadUi, 0x2 recipientQuery, 0x4 threadMode, 0x8 isNotExistingThread, 0x10
     * searchQuery, 0x20 title id, 0x40 alternate title id, 0x80 view model, 0x100 full rebind.
     * Higher bits exist only in executeBindings' local copy, where they record which side of each
     * choice was taken.
     */
    public long dirtyFlags = -1L;

    /**
     * The header title view, taken from slot 2 because the base class has no field for it.
     */
    public final ChatHeaderTextView mboundView2;

    /**
     * Created once in the constructor, and attached to the toolbar only on a full rebind.
     */
    public final View.OnClickListener mCallback1;

    static {
        // Views that have ids but no binding expressions go to slots 8 to 13; slots 0 to 7 are
        // found by their binding tags.
        VIEW_IDS.put(R.id.appBarLayout, 8);
        VIEW_IDS.put(R.id.toLabel, 9);
        VIEW_IDS.put(R.id.chipGroup, 10);
        VIEW_IDS.put(R.id.topBarrier, 11);
        VIEW_IDS.put(R.id.bottomBarrier, 12);
        VIEW_IDS.put(R.id.messageEditText, 13);
    }

    public MessageThreadHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots: the root, seven bound views and the six ids in VIEW_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, VIEW_IDS));
    }

    private MessageThreadHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed LiveData fields, the localFieldId values 0 to 4 that
        // onFieldChange handles.
        super(bindingComponent, root, 5
                , (AppBarLayout) bindings[8]
                , (Barrier) bindings[12]
                , (ChipGroup) bindings[10]
                , (TextInputLayout) bindings[7]
                , (TextInputEditText) bindings[13]
                , (ConstraintLayout) bindings[3]
                , (AppCompatEditText) bindings[4]
                , (RecyclerView) bindings[6]
                , (RecyclerView) bindings[5]
                , (AppCompatTextView) bindings[9]
                , (MaterialToolbar) bindings[1]
                , (Barrier) bindings[11]
        );

        messageInputLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        mboundView2 = (ChatHeaderTextView) bindings[2];
        mboundView2.setTag(null);
        bottomBar.setTag(null);
        messageEditText.setTag(null);
        membersList.setTag(null);
        threadList.setTag(null);
        toolbar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        mCallback1 = new OnItemClickListener(this, 1);
        synchronized (this) {
            // Only the full-rebind bit is set, and every base mask in executeBindings contains it,
            // so the first pass computes everything.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitleResId(Integer TitleResId) {
        this.mTitleResId = TitleResId;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setAltTitleResId(Integer AltTitleResId) {
        this.mAltTitleResId = AltTitleResId;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MessageThreadViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variables' ids as the setters notify them.
        if (variableId == 28) {
            setTitleResId((Integer) variable);
        } else if (variableId == 27) {
            setAltTitleResId((Integer) variable);
        } else if (variableId == 34) {
            setViewModel((MessageThreadViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; each
        // case maps one LiveData to its dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelThreadUi((LiveData<ThreadUI>) object, fieldId);
            case 1 :
                return onChangeViewModelRecipientQuery((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelThreadMode((LiveData<MessageThreadViewModel.ThreadMode>) object, fieldId);
            case 3 :
                return onChangeViewModelIsNotExistingThread((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelSearchQuery((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelThreadUi(LiveData<ThreadUI> ViewModelThreadUi, int fieldId) {
        // fieldId 0 means the LiveData's value itself changed; returning true tells the base class
        // to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRecipientQuery(MutableLiveData<String> ViewModelRecipientQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelThreadMode(LiveData<MessageThreadViewModel.ThreadMode> ViewModelThreadMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsNotExistingThread(LiveData<Boolean> ViewModelIsNotExistingThread, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSearchQuery(LiveData<String> ViewModelSearchQuery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is ignored, because the one callback built here is the toolbar's navigation
        // click.
        MessageThreadViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            // Posts a fresh object so every tap counts as a new navigate-up event.
            viewModel.navigateUpEvent.postValue(new Object());
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a change that arrives
            // mid-bind sets a fresh bit and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer titleResId = this.mTitleResId;
        Integer altTitleResId = this.mAltTitleResId;
        MessageThreadViewModel viewModel = this.mViewModel;
        boolean isGroupChat;
        LiveData<String> viewModelRecipientQuery;
        MessageThreadViewModel.ThreadMode threadMode;
        boolean isCreatingThread;
        boolean isNewThread;
        LiveData<Boolean> viewModelIsNotExistingThread;
        Boolean isNotExistingThreadValue;
        boolean isNotExistingThread;
        String recipientQuery;

        // 0x1ff is every base bit; with none set, the else branch resets all locals and no view
        // update below fires.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x1e9 collects the inputs of the title appearance: threadUi, isNotExistingThread,
            // both title ids, the view model and a full rebind.
            if ((dirtyFlags & 0x1e9L) != 0) {
                LiveData<ThreadUI> viewModelThreadUi = viewModel != null ? viewModel.threadUi : null;
                // Registering slot 0 subscribes to threadUi, so its later changes reach
                // onFieldChange as bit 0x1.
                updateLiveDataRegistration(0, viewModelThreadUi);
                ThreadUI threadUi = viewModelThreadUi != null ? viewModelThreadUi.getValue() : null;
                isGroupChat = threadUi != null ? threadUi.isGroupChat() : false;
                if ((dirtyFlags & 0x1e9L) != 0) {
                    // 0x40000 records a group chat and 0x20000 a one-to-one chat; only the group
                    // bit leads to reading isNotExistingThread for the alternate title below.
                    if (isGroupChat) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                isGroupChat = false;
            }
            // 0x182: the query text is needed only when the query, the view model or everything
            // changed.
            if ((dirtyFlags & 0x182L) != 0) {
                viewModelRecipientQuery = viewModel != null ? viewModel.recipientQuery : null;
                updateLiveDataRegistration(1, viewModelRecipientQuery);
                recipientQuery = viewModelRecipientQuery != null ? viewModelRecipientQuery.getValue() : null;
            } else {
                viewModelRecipientQuery = null;
                recipientQuery = null;
            }
            if ((dirtyFlags & 0x186L) != 0) {
                LiveData<MessageThreadViewModel.ThreadMode> viewModelThreadMode = viewModel != null ? viewModel.threadMode : null;
                updateLiveDataRegistration(2, viewModelThreadMode);
                threadMode = viewModelThreadMode != null ? viewModelThreadMode.getValue() : null;
                if ((dirtyFlags & 0x184L) != 0) {
                    // 0x400 records CreatingThread, and 0x200 any other mode, including a null
                    // mode.
                    isCreatingThread = threadMode == MessageThreadViewModel.ThreadMode.CreatingThread;
                    if ((dirtyFlags & 0x184L) != 0) {
                        if (isCreatingThread) {
                            dirtyFlags |= 0x400L;
                        } else {
                            dirtyFlags |= 0x200L;
                        }
                    }
                } else {
                    isCreatingThread = false;
                }
                // 0x1000 records NewThread and 0x800 any other mode; 0x800 lets the
                // SearchingRecipients check below run.
                isNewThread = threadMode == MessageThreadViewModel.ThreadMode.NewThread;
                if ((dirtyFlags & 0x186L) != 0) {
                    if (isNewThread) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                isCreatingThread = false;
                isNewThread = false;
                threadMode = null;
            }
            if ((dirtyFlags & 0x198L) != 0) {
                viewModelIsNotExistingThread = viewModel != null ? viewModel.isNotExistingThread : null;
                updateLiveDataRegistration(3, viewModelIsNotExistingThread);
                isNotExistingThreadValue = viewModelIsNotExistingThread != null ? viewModelIsNotExistingThread.getValue() : null;
                // safeUnbox turns a null Boolean into false, so an unset LiveData counts as an
                // existing thread.
                isNotExistingThread = ViewDataBinding.safeUnbox(isNotExistingThreadValue);
                if ((dirtyFlags & 0x198L) != 0) {
                    // 0x4000 records a thread that does not exist yet and 0x2000 one that does;
                    // only 0x2000 leads to reading the search query for the title.
                    if (isNotExistingThread) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                viewModelIsNotExistingThread = null;
                isNotExistingThreadValue = null;
                isNotExistingThread = false;
            }
        } else {
            viewModelIsNotExistingThread = null;
            isNotExistingThreadValue = null;
            viewModelRecipientQuery = null;
            isCreatingThread = false;
            isNewThread = false;
            threadMode = null;
            isGroupChat = false;
            recipientQuery = null;
            isNotExistingThread = false;
        }

        // Together with the NewThread override below, this shows the thread list for NewThread or
        // SearchingRecipients. For example, SearchingRecipients sets 0x800 and passes this test.
        boolean showThreadList = (dirtyFlags & 0x800L) != 0
                && threadMode == MessageThreadViewModel.ThreadMode.SearchingRecipients;
        boolean useAltTitle;
        // The title needs isNotExistingThread even when only threadUi or a title id changed and
        // the 0x198 block above did not run, so a group chat reads and registers it here.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                viewModelIsNotExistingThread = viewModel.isNotExistingThread;
            }
            updateLiveDataRegistration(3, viewModelIsNotExistingThread);
            if (viewModelIsNotExistingThread != null) {
                isNotExistingThreadValue = viewModelIsNotExistingThread.getValue();
            }
            isNotExistingThread = ViewDataBinding.safeUnbox(isNotExistingThreadValue);
            if ((dirtyFlags & 0x198L) != 0) {
                if (isNotExistingThread) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // Worked case: a group chat with isNotExistingThread false gives useAltTitle true; a
            // one-to-one chat is forced to false below.
            useAltTitle = !isNotExistingThread;
        } else {
            useAltTitle = false;
        }
        // Members show for ExistingThread here and for CreatingThread through the override below;
        // other modes hide them.
        boolean showMembers = (dirtyFlags & 0x200L) != 0
                && threadMode == MessageThreadViewModel.ThreadMode.ExistingThread;
        if ((dirtyFlags & 0x184L) != 0) {
            if (isCreatingThread) {
                showMembers = true;
            }
        } else {
            showMembers = false;
        }
        if ((dirtyFlags & 0x186L) != 0) {
            if (isNewThread) {
                showThreadList = true;
            }
            if ((dirtyFlags & 0x186L) != 0) {
                if (showThreadList) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            showThreadList = false;
        }
        if ((dirtyFlags & 0x1e9L) != 0) {
            if (!isGroupChat) {
                useAltTitle = false;
            }
            if ((dirtyFlags & 0x1e9L) != 0) {
                dirtyFlags |= useAltTitle ? 0x100000L : 0x80000L;
            }
        } else {
            useAltTitle = false;
        }
        boolean hasRecipientQuery;
        // 0x8000 means the thread list is not forced visible, so the query decides, and
        // hasRecipientQuery is true unless the query is the empty string. The query may be re-read
        // here because 0x8000 can be set when only threadMode changed.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (viewModel != null) {
                viewModelRecipientQuery = viewModel.recipientQuery;
            }
            updateLiveDataRegistration(1, viewModelRecipientQuery);
            if (viewModelRecipientQuery != null) {
                recipientQuery = viewModelRecipientQuery.getValue();
            }
            hasRecipientQuery = !(recipientQuery != null ? recipientQuery.isEmpty() : false);
        } else {
            hasRecipientQuery = false;
        }
        String headerTitle;
        // For an existing thread the search query is the title; a thread not yet created shows the
        // new-message string instead.
        if ((dirtyFlags & 0x2000L) != 0) {
            LiveData<String> viewModelSearchQuery = viewModel != null ? viewModel.searchQuery : null;
            updateLiveDataRegistration(4, viewModelSearchQuery);
            headerTitle = viewModelSearchQuery != null ? viewModelSearchQuery.getValue() : null;
        } else {
            headerTitle = null;
        }
        if ((dirtyFlags & 0x198L) != 0) {
            if (isNotExistingThread) {
                headerTitle = mboundView2.getResources().getString(R.string.new_message);
            }
        } else {
            headerTitle = null;
        }
        // Example: ExistingThread with the query "ab" gives showThreadList false and
        // hasRecipientQuery true, so the list is visible; with an empty query it is hidden.
        boolean threadListVisible = (dirtyFlags & 0x186L) != 0 ? (showThreadList ? true : hasRecipientQuery) : false;
        // safeUnbox turns a null title id into 0.
        int titleAppearance = (dirtyFlags & 0x1e9L) != 0
                ? ViewDataBinding.safeUnbox(useAltTitle ? altTitleResId : titleResId) : 0;

        if ((dirtyFlags & 0x184L) != 0) {
            ViewBindingAdapters.setVisible(this.messageInputLayout, showMembers);
            ViewBindingAdapters.setVisible(this.membersList, showMembers);
        }
        if ((dirtyFlags & 0x1e9L) != 0) {
            this.mboundView2.setTextAppearance(titleAppearance);
        }
        if ((dirtyFlags & 0x198L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, headerTitle);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // The raw Boolean is passed, not the unboxed flag, so a missing value reaches the
            // adapter as null.
            ViewBindingAdapters.setVisible(this.bottomBar, isNotExistingThreadValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // Written whenever the query changes, including changes that came from typing through
            // the inverse listener.
            TextViewBindingAdapter.setText(this.messageEditText, recipientQuery);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The watcher and the navigation listener are installed only on a full rebind, since
            // neither depends on a variable.
            TextViewBindingAdapter.setTextWatcher(this.messageEditText, null, null, null, messageInputLayoutEditTextandroidTextAttrChanged);
            this.toolbar.setNavigationOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x186L) != 0) {
            ViewBindingAdapters.setVisible(this.threadList, threadListVisible);
        }
    }
}
