/*
 * Binds the calendar screen's title to the view model's date label and exposes the title and the
 * month pager as fields. setViewModel marks bit 0 and asks for a rebind; executeBindings then
 * reads getDateLabel(), registers an observer on that LiveData and copies its value into the
 * title. When that LiveData changes, onFieldChange marks the binding dirty again. Reads and writes
 * of dirtyFlags are synchronized, so a mark and a binding pass don't interleave.
 */
package calendarbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import calendar.ui.BaseCalendarViewModel;
import com.branelor.duquoinil.R;

/**
 * Binding of calendar_view: the title of the month shown over the pager of month pages.
 */
public class CalendarViewBinding extends ViewDataBinding {
    /**
     * Each view id maps to its slot in the bindings array. Slot 0 is the root, so mapBindings is
     * given three slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.month_title, 1);
        VIEW_IDS.put(R.id.view_pager, 2);
    }

    public final TextView monthTitle;
    public final ViewPager2 viewPager;

    protected BaseCalendarViewModel mViewModel;

    // Dirty flags: one bit per variable, then one per observed LiveData; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public CalendarViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private CalendarViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields: the single LiveData slot 0 used in
        // executeBindings.
        super(bindingComponent, root, 1);
        monthTitle = (TextView) bindings[1];
        viewPager = (ViewPager2) bindings[2];
        // Clears the layout tag the mapper checked, then stores this binding on the root so it can
        // be found from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CalendarViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.calendar_view, root, attachToRoot);
    }

    public BaseCalendarViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(BaseCalendarViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x1L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An observed LiveData changed: the views are bound again.
        synchronized (this) {
            // Field 0 sets bit 1, so it never collides with the variable's bit 0. Returning true
            // makes the library schedule a rebind.
            dirtyFlags |= 1L << (1 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so a mark made while binding runs is
            // kept for the next pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if (flags == 0L) {
            return;
        }
        // Any set bit rebinds the title in full. A null view model gives a null LiveData, which
        // drops the old registration and empties the title.
        LiveData<String> dateLabel = mViewModel != null ? mViewModel.getDateLabel() : null;
        updateLiveDataRegistration(0, dateLabel);
        monthTitle.setText(dateLabel != null ? dateLabel.getValue() : null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markDirty(0x7L);
    }
}
