/*
 * Binds one teacher row. setTeacher ORs bit 0x1 and requests a rebind, while invalidateAll
 * replaces the flags with 0x2. executeBindings takes and clears the flags under the lock, then
 * writes the avatar, full name and email only when one of those bits is set and a teacher is
 * present. The view model is stored and returned but no pass reads it, and its setter requests no
 * rebind.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branelor.duquoinil.R;

import app.base3.ViewBindingAdapters;
import app.classes.model.Teacher;
import app.rooms.classinfo.ClassInfoViewModel;

/**
 * Binding of teacher_list_item: a teacher of the class with avatar, name and email. Dirty bits:
 * 0x1 teacher, 0x2 everything.
 */
public class TeacherListItemBinding extends ViewDataBinding {
    /**
     * Each view id maps to slots 1 to 3 of the four-entry array that mapBindings fills.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.avatar, 1);
        VIEW_IDS.put(R.id.teacher_name, 2);
        VIEW_IDS.put(R.id.teacher_email, 3);
    }

    public final ImageView avatar;
    public final TextView teacherName;
    public final TextView teacherEmail;

    protected Teacher mTeacher;
    protected ClassInfoViewModel mViewModel;
    /**
     * The flags start at -1 so the state is dirty from the start. The constructor's invalidateAll
     * then sets them to 0x2.
     */
    private long dirtyFlags = -1L;

    public TeacherListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }

    private TeacherListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        avatar = (ImageView) bindings[1];
        teacherName = (TextView) bindings[2];
        teacherEmail = (TextView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static TeacherListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.teacher_list_item, root, attachToRoot);
    }

    public Teacher getTeacher() {
        return mTeacher;
    }

    public void setTeacher(Teacher teacher) {
        mTeacher = teacher;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public ClassInfoViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(ClassInfoViewModel viewModel) {
        // Sets no dirty bit and requests no rebind, so changing only the view model leaves the
        // views as they are.
        mViewModel = viewModel;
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
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        Teacher teacher = mTeacher;
        // With a null teacher nothing is cleared, so the row keeps whatever text and avatar it
        // showed before.
        if ((dirty & 0x3L) != 0 && teacher != null) {
            // The name is first and last name joined by one space, for example "A" and "B" give "A
            // B".
            String name = teacher.getFirstName() + " " + teacher.getLastName();
            // The same full name is also passed to loadImage, and its last three arguments are
            // null.
            ViewBindingAdapters.loadImage(avatar, teacher.getAvatarUrl(), name, null, null, null);
            teacherName.setText(name);
            teacherEmail.setText(teacher.getEmail());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 becomes 0x2. Both bits pass the 0x3
            // test, so the next pass still binds.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
