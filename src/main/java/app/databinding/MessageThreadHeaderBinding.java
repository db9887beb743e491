/*
 * Abstract binding for the message thread screen's header, toolbar, recipient search field, member
 * and thread lists, and bottom bar. It holds three variables: two title style resource ids and the
 * thread view model. The implementation fills in their abstract setters to mark them dirty and
 * rebind, and the getters return the last stored values. The constructor receives every view
 * mapped from the layout and keeps seven of them as public fields.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branelor.rooms.message_thread.ui.MessageThreadViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class MessageThreadHeaderBinding extends ViewDataBinding {

    /**
     * Text appearance resource id applied to the header title when the alternate one does not
     * apply; a null id unboxes to 0 at bind time.
     */
    public Integer mTitleResId;

    /**
     * Alternate text appearance id, which the implementation uses only for a group chat whose
     * thread already exists.
     */
    public Integer mAltTitleResId;

    /**
     * Source of every LiveData the header observes, and the target of the recipient query's
     * two-way binding and of navigation-up clicks.
     */
    public MessageThreadViewModel mViewModel;

    public final ChipGroup chipGroup;
    public final TextInputLayout messageInputLayout;
    public final ConstraintLayout bottomBar;
    public final AppCompatEditText messageEditText;
    public final RecyclerView membersList;
    public final RecyclerView threadList;
    public final MaterialToolbar toolbar;

    public MessageThreadHeaderBinding(Object _bindingComponent,
                                      View _root,
                                      int _localFieldCount,
                                      AppBarLayout appBarLayout,
                                      Barrier bottomBarrier,
                                      ChipGroup chipGroup,
                                      TextInputLayout messageInputLayout,
                                      TextInputEditText messageInputEditText,
                                      ConstraintLayout bottomBar,
                                      AppCompatEditText messageEditText,
                                      RecyclerView membersList,
                                      RecyclerView threadList,
                                      AppCompatTextView toLabel,
                                      MaterialToolbar toolbar,
                                      Barrier topBarrier) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipGroup = chipGroup;
        this.messageInputLayout = messageInputLayout;
        this.bottomBar = bottomBar;
        this.messageEditText = messageEditText;
        this.membersList = membersList;
        this.threadList = threadList;
        this.toolbar = toolbar;
    }

    public abstract void setAltTitleResId(Integer altTitleResId);

    public abstract void setTitleResId(Integer titleResId);

    public abstract void setViewModel(MessageThreadViewModel viewModel);

    public Integer getAltTitleResId() {
        return mAltTitleResId;
    }

    public Integer getTitleResId() {
        return mTitleResId;
    }

    public MessageThreadViewModel getViewModel() {
        return mViewModel;
    }
}
