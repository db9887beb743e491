/*
 * Binds a question to a row with a title and an editable answer field. After setQuestion sets bit
 * 0x1 and requests a rebind, executeBindings writes the title, adding " *" for required elements.
 * When the element's character limit is above zero, it also caps the answer's length with a
 * LengthFilter.
 */
package com.branelor.duquoinil.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.questions.model.Question;
import com.branelor.duquoinil.R;

/**
 * Binding of question_text_item: a question with a written answer, as long as the element allows.
 */
public class QuestionTextItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.title, 1);
        VIEW_IDS.put(R.id.answer, 2);
    }

    public final TextView title;
    public final EditText answer;
    @Nullable
    protected Question mQuestion;
    // One bit per variable; the last bit is the first bind.
    private long mDirtyFlags = 0x3L;

    public QuestionTextItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the title in slot 1, the answer in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private QuestionTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        title = (TextView) bindings[1];
        answer = (EditText) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Queues the first pass at construction.
        invalidateAll();
    }

    public static QuestionTextItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static QuestionTextItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.question_text_item, root, attachToRoot);
    }

    public static QuestionTextItemBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    @Nullable
    public Question getQuestion() {
        return mQuestion;
    }

    public void setQuestion(@Nullable Question question) {
        mQuestion = question;
        synchronized (this) {
            // Locked because executeBindings swaps the same flags.
            mDirtyFlags |= 0x1L;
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
        Question question = mQuestion;
        // A null question leaves the title and the answer's filters untouched.
        if (question != null) {
            title.setText(question.getElement().getTitle() + (question.getElement().isRequired() ? " *" : ""));
        }
        // A limit of zero or below adds no cap and leaves the existing filters as they are, so a
        // reused row keeps any cap from the question it showed before.
        if (question != null && question.getElement().getCharactersLimit() > 0) {
            // For example, a limit of 200 installs one LengthFilter of 200, so typing or pasting
            // stops at 200 characters. The new array replaces any filters already on the field,
            // including ones set in the layout.
            answer.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(question.getElement().getCharactersLimit())});
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the queued pass runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets both bits so the title and the limit are applied again.
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
