/*
 * Concrete binding for the two-card bottom sheet, with no bound variables. The constructor locates
 * the title and both cards through the id table, tags the root and schedules one rebind;
 * executeBindings just clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;
import com.google.android.material.card.MaterialCardView;

public class CardPairBindingImpl extends CardPairBinding {
    /**
     * View id to slot index for mapBindings; slot 0 is the root ConstraintLayout, and slots 1 to 3
     * hold the title and the two cards.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        VIEW_IDS.put(R.id.tv_title, 1);
        VIEW_IDS.put(R.id.cv_resend, 2);
        VIEW_IDS.put(R.id.cv_delete, 3);
    }

    public CardPairBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots, matching the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private CardPairBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the ids, not the parameter order: cv_delete sits in slot 3 and cv_resend in
        // slot 2, so these casts must match VIEW_IDS.
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[3]
                , (MaterialCardView) bindings[2]
                , (TextView) bindings[1]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Bit 0x1 marks the one pending bind that executeBindings clears.
        synchronized (this) {
            dirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
