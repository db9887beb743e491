/*
 * Abstract binding for a members list row that shows one recipient. setModel is left to the
 * implementation, getModel returns the model last stored in mModel, and inflate builds the row
 * from members_list_item through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.messages.model.RecipientUI;

import com.branelor.duquoinil.R;

public abstract class ImageTextBinding extends ViewDataBinding {
    public static final int NONE = 0;

    /**
     * Written by the implementation's setModel; it stays null until a model is set.
     */
    public RecipientUI mModel;

    public final ImageView image;
    public final TextView label;

    public ImageTextBinding(Object _bindingComponent,
                            View _root,
                            int _localFieldCount,
                            ImageView image,
                            TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.label = label;
    }

    /**
     * The implementation here stores the model, marks it dirty and schedules a rebind of the
     * image, role text and label.
     */
    public abstract void setModel(RecipientUI model);

    public RecipientUI getModel() {
        return mModel;
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.members_list_item, root, attachToRoot);
    }
}
