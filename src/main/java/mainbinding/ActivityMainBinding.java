/*
 * Holds the main layout's views, found once through the id table, and keeps the school label in
 * step with the view model's current school. setViewModel turns the view model's school flow into
 * LiveData, marks the binding dirty and asks for a rebind. executeBindings then registers that
 * LiveData as observed field 0, so that, with a lifecycle owner on the binding, each new value
 * marks the binding dirty again and a later rebind writes the name. A single flag, read and
 * written under the binding's lock, stands for all pending work.
 */
package mainbinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import app.main.activity.MainActivityViewModel;
import app.organization.model.OrganizationSummary;
import com.branelor.core_ui.customviews.BranelorSwitch;
import com.branelor.duquoinil.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding of main_activity (MainActivity types it as databinding.MainActivityBinding): the toolbar with the
 * school's label and the district/classroom switch, the loading bar, the bottom bar with the row of
 * the school's sections and the menu and settings buttons, and the overlay shown while the app loads. The view model binds the label
 * to the school shown.
 */
public class ActivityMainBinding extends ViewDataBinding {
    /**
     * Maps each layout id to its slot in the array mapBindings fills. Slot 0 has no entry here, so
     * the ten views take slots 1 to 10.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.organization_label, 2);
        VIEW_IDS.put(R.id.sb_dark_mode, 3);
        VIEW_IDS.put(R.id.pb_school, 4);
        VIEW_IDS.put(R.id.bottom_navigation, 5);
        VIEW_IDS.put(R.id.menu_button, 6);
        VIEW_IDS.put(R.id.settings_button, 7);
        VIEW_IDS.put(R.id.overlay_view, 8);
        VIEW_IDS.put(R.id.overlay_background, 9);
        VIEW_IDS.put(R.id.sections_row, 10);
    }

    public final MaterialToolbar toolbar;
    public final TextView organizationLabel;
    public final BranelorSwitch sbDarkMode;
    public final ContentLoadingProgressBar pbSchool;
    public final ViewGroup bottomNavigation;
    public final Button menuButton;
    public final Button settingsButton;
    public final View overlayView;
    public final View overlayBackground;
    public final ViewGroup sectionsRow;

    protected MainActivityViewModel mViewModel;
    private LiveData<OrganizationSummary> currentSchool;
    private boolean dirty = true;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 11 slots: the ten mapped views plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_IDS));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, and the current school LiveData is the only one.
        super(bindingComponent, root, 1);
        toolbar = (MaterialToolbar) bindings[1];
        organizationLabel = (TextView) bindings[2];
        sbDarkMode = (BranelorSwitch) bindings[3];
        pbSchool = (ContentLoadingProgressBar) bindings[4];
        bottomNavigation = (ViewGroup) bindings[5];
        menuButton = (Button) bindings[6];
        settingsButton = (Button) bindings[7];
        overlayView = (View) bindings[8];
        overlayBackground = (View) bindings[9];
        sectionsRow = (ViewGroup) bindings[10];
        // The root's tag is cleared and then set to this binding, so the binding can later be
        // found from its root view.
        root.setTag(null);
        setRootTag(root);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.main_activity, root, attachToRoot);
    }

    public MainActivityViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(MainActivityViewModel viewModel) {
        mViewModel = viewModel;
        // With a null view model there is no school LiveData, so the next rebind leaves the
        // label's last text in place.
        currentSchool = viewModel != null ? FlowLiveDataConversions.asLiveData(viewModel.getCurrentSchool()) : null;
        // Marks the binding dirty so the next rebind registers the new LiveData in place of the
        // old one.
        onFieldChange(0, null, 0);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // No variable is handled here, so a generic set returns false; the view model is set only
        // through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Any change of any field marks the whole binding dirty, since the one label is the
            // only thing bound.
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared inside the lock before the work is done, so a change that
            // arrives during this pass sets it again and is handled by the next one.
            if (!dirty) {
                return;
            }
            dirty = false;
        }
        // Registering on every pass moves observation to the LiveData of the latest view model; a
        // null currentSchool drops the registration.
        updateLiveDataRegistration(0, currentSchool);
        OrganizationSummary school = currentSchool != null ? currentSchool.getValue() : null;
        // A missing school, or one with an id of 0 or below, leaves the label's text unchanged.
        if (school != null && school.getId() > 0) {
            organizationLabel.setText(school.getName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        // Takes the same path as setViewModel: mark dirty, then ask for a rebind.
        onFieldChange(0, null, 0);
        requestRebind();
    }
}
