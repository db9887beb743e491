/*
 * Shows one answer option as a check box whose label and checked state come from the bound
 * AnswerOption. Each setter marks its own bit (0x1 for the option, 0x2 for the binding state) and
 * requests a rebind, and 0x4 marks the first bind. executeBindings takes the flags and, when an
 * option is set, copies its text and selected flag into the check box.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.questions.model.AnswerOption;
import com.branelor.duquoinil.R;

/**
 * Binding of option_list_item, one choice of a drop-down list: its text, checked while chosen.
 */
public class OptionListItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.check_box, 1);
    }

    public final CheckBox checkBox;
    @Nullable
    protected AnswerOption mAnswerOption;
    @Nullable
    protected Boolean mBindingState;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x7L;

    public OptionListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, with the check box in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }

    private OptionListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        checkBox = (CheckBox) bindings[1];
        root.setTag(null);
        setRootTag(root);
        // Schedules a first pass even before any setter runs.
        invalidateAll();
    }

    public static OptionListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OptionListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.option_list_item, root, attachToRoot);
    }

    public static OptionListItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public AnswerOption getAnswerOption() {
        return mAnswerOption;
    }

    /**
     * A change made to the option object in place is not picked up on its own, because
     * onFieldChange observes nothing. Call setAnswerOption or invalidateAll again to refresh the
     * box.
     */
    public void setAnswerOption(@Nullable AnswerOption answerOption) {
        mAnswerOption = answerOption;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public Boolean getBindingState() {
        return mBindingState;
    }

    public void setBindingState(@Nullable Boolean bindingState) {
        // Sets bit 0x2 and requests a pass, like the option setter.
        mBindingState = bindingState;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        AnswerOption answerOption = mAnswerOption;
        Boolean bindingState = mBindingState;
        // With a null option, the check box keeps its previous label and state, which shows when a
        // reused row is given no option.
        if (answerOption != null) {
            checkBox.setText(answerOption.getText());
            // setChecked can fire any change listener the caller has put on the box, so such a
            // listener also sees changes made during binding.
            checkBox.setChecked(answerOption.getSelected());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until a pass runs, and again after each setter.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets all three bits so the next pass runs as a full rebind.
            mDirtyFlags = 0x7L;
        }
        requestRebind();
    }
}
