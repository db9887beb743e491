/*
 * Binds one Chip's text to a String. setValue stores the text and marks bit 0x1, the constructor
 * and invalidateAll mark bit 0x2, and executeBindings writes the stored text to the chip when
 * either bit is pending. The flags are read and cleared under the binding's lock, so a value set
 * during a pass is applied by the next one.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.branelor.duquoinil.R;
import com.google.android.material.chip.Chip;

public class ChipBinding extends TextBindingBase {
    public final Chip chip;

    public long dirtyFlags = -1L;

    public ChipBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, null, null));
    }

    // The views are mapped before the super constructor runs.
    private ChipBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        // The chip is the only mapped view, at index 0.
        Chip chip = (Chip) bindings[0];
        this.chip = chip;
        chip.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setValue(String s) {
        this.text = s;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long l1;
        synchronized (this) {
            l1 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String value = this.text;
        // Mask 0x3 covers both reasons. After setValue("Math") the flags are 0x1 and the chip
        // shows Math; after invalidateAll they are 0x2 and the stored text, possibly null, is
        // written again.
        if ((l1 & 0x3L) != 0L)
            TextViewBindingAdapter.setText(this.chip, value);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L)
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }
}
