/*
 * Binds one day cell of a month page. Each of the six setters ORs its own bit through markDirty
 * and asks for a rebind, and changes in the view model's selection and today LiveData add bits of
 * their own. Any bit at all runs the whole of executeBindings. That pass re-registers both
 * LiveData, picks the cell's foreground, sets the event dot from the view model's event dates and
 * wires the tap that selects this day.
 */
package databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import calendar.ui.BaseCalendarViewModel;
import calendar.ui.CalendarDay;
import com.branelor.duquoinil.R;
import java.util.List;

/**
 * Binding of calendar_day_item: one day of a month page. The selected day, else today, is drawn under
 * the given foreground; a dot marks a day with events. The blank cells before the first of the month
 * show nothing and take no tap.
 */
public class CalendarDayItemBinding extends ViewDataBinding {
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.day_text, 1);
        VIEW_IDS.put(R.id.event_dot, 2);
    }

    public final TextView dayText;
    public final ImageView eventDot;

    protected CalendarDay mDay;
    protected BaseCalendarViewModel mViewModel;
    protected int mTodayForeground;
    protected int mSelectedForeground;
    protected int mPrimaryCircle;
    protected int mTransparentCircle;

    // Dirty flags: one bit per variable, then one per observed LiveData; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public CalendarDayItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }

    private CalendarDayItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is the date selection and slot 1 is today's date.
        super(bindingComponent, root, 2);
        dayText = (TextView) bindings[1];
        eventDot = (ImageView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // markDirty ORs, so the initial -1 stays as it is; either way the first pass is a full
        // one.
        invalidateAll();
    }

    public static CalendarDayItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.calendar_day_item, root, attachToRoot);
    }

    public CalendarDay getDay() {
        return mDay;
    }

    public void setDay(CalendarDay day) {
        mDay = day;
        markDirty(0x1L);
    }

    public BaseCalendarViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(BaseCalendarViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x2L);
    }

    public int getTodayForeground() {
        return mTodayForeground;
    }

    public void setTodayForeground(int todayForeground) {
        mTodayForeground = todayForeground;
        markDirty(0x4L);
    }

    public int getSelectedForeground() {
        return mSelectedForeground;
    }

    public void setSelectedForeground(int selectedForeground) {
        mSelectedForeground = selectedForeground;
        markDirty(0x8L);
    }

    public int getPrimaryCircle() {
        return mPrimaryCircle;
    }

    public void setPrimaryCircle(int primaryCircle) {
        mPrimaryCircle = primaryCircle;
        markDirty(0x10L);
    }

    public int getTransparentCircle() {
        return mTransparentCircle;
    }

    public void setTransparentCircle(int transparentCircle) {
        mTransparentCircle = transparentCircle;
        markDirty(0x20L);
    }

    /**
     * Every setter goes through here: the bit is ORed under the lock, and requestRebind runs
     * outside it.
     */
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
            // Slot 0 sets 0x40 and slot 1 sets 0x80, just above the six variable bits.
            dirtyFlags |= 1L << (6 + localFieldId);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Only an empty set of bits skips the pass; past this point, which bits are set does not
        // matter.
        if (flags == 0L) {
            return;
        }
        final BaseCalendarViewModel viewModel = mViewModel;
        LiveData<String> selection = viewModel != null ? viewModel.getDateSelection() : null;
        updateLiveDataRegistration(0, selection);
        LiveData<String> today = viewModel != null ? viewModel.getTodayDate() : null;
        updateLiveDataRegistration(1, today);
        final String date = mDay != null ? mDay.getYearMonthDay() : "";
        // An empty date, from a null day or a day without yearMonthDay, counts as a blank cell.
        boolean isDay = !TextUtils.isEmpty(date);
        dayText.setText(mDay != null ? mDay.getText() : null);
        int foreground = 0;
        // The selection is checked first, so a day that is both selected and today gets
        // mSelectedForeground.
        if (isDay && selection != null && date.equals(selection.getValue())) {
            foreground = mSelectedForeground;
        } else if (isDay && today != null && date.equals(today.getValue())) {
            foreground = mTodayForeground;
        }
        // The layout root must be a FrameLayout, or this cast throws.
        FrameLayout cell = (FrameLayout) getRoot();
        // A foreground of 0 clears the foreground instead of asking ContextCompat for resource 0.
        cell.setForeground(foreground != 0 ? ContextCompat.getDrawable(cell.getContext(), foreground) : null);
        // The event dates are read as they are now; the calendar view redraws the days when they change.
        List<String> eventDates = viewModel != null ? viewModel.getCalendarEventDates().getValue() : null;
        // A day listed in the event dates gets mPrimaryCircle; every other cell, blank ones
        // included, gets mTransparentCircle.
        eventDot.setImageResource(isDay && eventDates != null && eventDates.contains(date) ? mPrimaryCircle : mTransparentCircle);
        // The lambda captures this pass's date and view model, so a tap selects the day shown
        // after the last pass.
        cell.setOnClickListener(isDay && viewModel != null ? view -> viewModel.selectDate(date) : null);
        // Setting a listener makes the view clickable, and clearing it does not undo that. A
        // recycled cell that turns blank therefore needs setClickable(false) to stop taking taps.
        cell.setClickable(isDay && viewModel != null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // 0x1ff sets the six variable bits, both LiveData bits and the full-pass bit 0x100.
        markDirty(0x1ffL);
    }
}
