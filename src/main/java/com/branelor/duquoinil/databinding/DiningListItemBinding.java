/*
 * Binds one dining list row to a Menu and two style ids. Each setter stores its value, sets one
 * dirty bit and requests a rebind. executeBindings takes and clears the bits and, if any is set,
 * rewrites every text, the visibility of the three meal groups and the styles from the current
 * values. No LiveData is observed, so the row only changes when a setter or invalidateAll is
 * called.
 */
package com.branelor.duquoinil.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.base3.ViewBindingAdapters;
import app.dining.list.DiningViewModel;
import app.menu.Menu;
import com.branelor.duquoinil.R;

/**
 * Binding of dining_list_item: one day's menu, its date beside it; a meal the menu leaves empty is
 * not shown. The title and meal texts take the styles the adapter hands in.
 */
public class DiningListItemBinding extends ViewDataBinding {
    /**
     * Slots 1 to 10 of the array mapBindings fills, matching the field assignments in the
     * constructor.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.day_of_week, 1);
        VIEW_IDS.put(R.id.day_of_month, 2);
        VIEW_IDS.put(R.id.month, 3);
        VIEW_IDS.put(R.id.name, 4);
        VIEW_IDS.put(R.id.breakfast_group, 5);
        VIEW_IDS.put(R.id.breakfast, 6);
        VIEW_IDS.put(R.id.lunch_group, 7);
        VIEW_IDS.put(R.id.lunch, 8);
        VIEW_IDS.put(R.id.dinner_group, 9);
        VIEW_IDS.put(R.id.dinner, 10);
    }

    public final TextView dayOfWeek;
    public final TextView dayOfMonth;
    public final TextView month;
    public final TextView name;
    public final LinearLayout breakfastGroup;
    public final TextView breakfast;
    public final LinearLayout lunchGroup;
    public final TextView lunch;
    public final LinearLayout dinnerGroup;
    public final TextView dinner;

    protected Menu mMenu;
    protected DiningViewModel mViewModel;
    protected int mTitleStyle;
    protected int mBodyStyle;

    // Dirty flags: one bit per variable; the last bit asks for the first full pass.
    private long dirtyFlags = -1L;

    public DiningListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private DiningListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        dayOfWeek = (TextView) bindings[1];
        dayOfMonth = (TextView) bindings[2];
        month = (TextView) bindings[3];
        name = (TextView) bindings[4];
        breakfastGroup = (LinearLayout) bindings[5];
        breakfast = (TextView) bindings[6];
        lunchGroup = (LinearLayout) bindings[7];
        lunch = (TextView) bindings[8];
        dinnerGroup = (LinearLayout) bindings[9];
        dinner = (TextView) bindings[10];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DiningListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dining_list_item, root, attachToRoot);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
        // Bits are 0x1 menu, 0x2 view model, 0x4 title style and 0x8 body style; invalidateAll
        // adds 0x10 for the full pass.
        markDirty(0x1L);
    }

    public DiningViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(DiningViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x2L);
    }

    public int getTitleStyle() {
        return mTitleStyle;
    }

    public void setTitleStyle(int titleStyle) {
        mTitleStyle = titleStyle;
        markDirty(0x4L);
    }

    public int getBodyStyle() {
        return mBodyStyle;
    }

    public void setBodyStyle(int bodyStyle) {
        mBodyStyle = bodyStyle;
        markDirty(0x8L);
    }

    /**
     * Sets the bit under the lock, then schedules a rebind outside it.
     */
    private void markDirty(long flag) {
        synchronized (this) {
            dirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id, so the variables are set only through their typed setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // With no bits pending the pass does nothing, so a second executeBindings in a row leaves
        // the views untouched.
        if (flags == 0L) {
            return;
        }
        Menu menu = mMenu;
        // A null menu sets every text to null, so nothing from a previous menu is left on the row.
        dayOfWeek.setText(menu != null ? menu.getDayOfWeek() : null);
        dayOfMonth.setText(menu != null ? menu.getDayOfMonth() : null);
        month.setText(menu != null ? menu.getMonth() : null);
        name.setText(menu != null ? menu.getName() : null);
        breakfast.setText(menu != null ? menu.getBreakfast() : null);
        lunch.setText(menu != null ? menu.getLunch() : null);
        dinner.setText(menu != null ? menu.getDinner() : null);
        // A group shows only when its text is non-empty: breakfast "" or null passes false, "Eggs"
        // passes true, and a null menu passes false for all three groups.
        ViewBindingAdapters.setVisibleIf(breakfastGroup, menu != null && !TextUtils.isEmpty(menu.getBreakfast()));
        ViewBindingAdapters.setVisibleIf(lunchGroup, menu != null && !TextUtils.isEmpty(menu.getLunch()));
        ViewBindingAdapters.setVisibleIf(dinnerGroup, menu != null && !TextUtils.isEmpty(menu.getDinner()));
        // A style of 0 (none handed in) leaves the layout's text appearance.
        if (mTitleStyle != 0) {
            // Once applied, an appearance stays: setting the style back to 0 later skips this call
            // and does not restore the layout's appearance.
            name.setTextAppearance(mTitleStyle);
        }
        if (mBodyStyle != 0) {
            // One body style covers all three meal texts; the date texts are not restyled here.
            breakfast.setTextAppearance(mBodyStyle);
            lunch.setTextAppearance(mBodyStyle);
            dinner.setTextAppearance(mBodyStyle);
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
        // 0x1f sets all four variable bits plus the full-pass bit 0x10.
        markDirty(0x1fL);
    }
}
