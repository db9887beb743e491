/*
 * Abstract binding for the bottom sheet layout that holds two card views. The constructor keeps
 * both cards as public fields, and inflate lets DataBindingUtil build the generated implementation
 * for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import com.google.android.material.card.MaterialCardView;

public abstract class CardPairBinding extends ViewDataBinding {
    public static final int NONE = 0;

    public final MaterialCardView cvDelete;
    public final MaterialCardView cvResend;

    public CardPairBinding(Object _bindingComponent,
                           View _root,
                           int _localFieldCount,
                           MaterialCardView cvDelete,
                           MaterialCardView cvResend,
                           TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvDelete = cvDelete;
        this.cvResend = cvResend;
    }

    /**
     * Root is used only for layout parameters unless attachToRoot is true, in which case the
     * inflated view is added to it.
     */
    public static CardPairBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.message_failed_bottom_sheet_dialog, root, attachToRoot);
    }
}
