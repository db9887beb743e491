/*
 * Gives the form details screen typed access to its header text, its questions list and its
 * continue and submit buttons. It binds no variables. The constructor looks up the four views once
 * through VIEW_IDS, and every binding hook is empty or returns false, so content and clicks have
 * to be set on the public fields by the caller.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.branelor.duquoinil.R;

/**
 * Binding of form_v2_details_fragment: the form's name over its questions, with the continue and submit buttons.
 */
public class FormV2DetailsFragmentBinding extends ViewDataBinding {
    /**
     * Assigns each view id a slot from 1 to 4 in the array that mapBindings returns.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.header, 1);
        VIEW_IDS.put(R.id.questions_recycler, 2);
        VIEW_IDS.put(R.id.continue_button, 3);
        VIEW_IDS.put(R.id.submit_button, 4);
    }

    public final TextView header;
    public final RecyclerView questionsRecycler;
    public final Button continueButton;
    public final Button submitButton;

    public FormV2DetailsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Asks for five slots, one more than the highest index in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEW_IDS));
    }

    private FormV2DetailsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts must match the view types in the layout; a mismatch fails here, at
        // construction.
        header = (TextView) bindings[1];
        questionsRecycler = (RecyclerView) bindings[2];
        continueButton = (Button) bindings[3];
        submitButton = (Button) bindings[4];
        root.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can return it.
        setRootTag(root);
    }

    public static FormV2DetailsFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root element's layout params are not applied until the
        // view is added to a parent.
        return inflate(inflater, null, false);
    }

    public static FormV2DetailsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.form_v2_details_fragment, root, attachToRoot);
    }

    public static FormV2DetailsFragmentBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so no value is accepted through the generic variable path.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables, nothing is ever waiting to be written.
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
