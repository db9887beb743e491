package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding for a layout with resend and delete cards; it has no variables.
 */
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
}
