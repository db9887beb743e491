/*
 * Keeps the settings screen's views in step with a SettingsViewModel and an app version string.
 * Setters and LiveData change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates just the views whose inputs
 * changed, testing each view against a mask of the bits it depends on. Views come from one
 * bindings array that mapBindings fills from the inflated layout.
 */
package app.ui.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.branelor.duquoinil.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.base3.ViewBindingAdapters;
import app.di.providers.LanguageItem;
import app.di.providers.OrganizationItem;
import app.settings.SettingsViewModel;

public class SettingsBindingImpl extends SettingsBinding {
    /**
     * Maps layout ids to slots 8 to 25 of the bindings array; the root at slot 0 and the bound
     * views at slots 1 to 7 are not listed here.
     */
    public static final SparseIntArray viewIdToIndex;
    /**
     * Bit set of pending changes, read and written only under synchronized(this): bits 1, 2 and 4
     * stand for the three LiveData values, 8 for the app version, 16 for the view model and 32 for
     * a full refresh.
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdToIndex = sparseIntArray;
        sparseIntArray.put(R.id.appBarLayout, 8);
        viewIdToIndex.put(R.id.toolbar, 9);
        viewIdToIndex.put(R.id.switchList, 10);
        viewIdToIndex.put(R.id.iv_language_icon, 11);
        viewIdToIndex.put(R.id.tv_default_language_title, 12);
        viewIdToIndex.put(R.id.iv_language_dropdown, 13);
        viewIdToIndex.put(R.id.drop_element_school_icon, 14);
        viewIdToIndex.put(R.id.tv_default_school_title, 15);
        viewIdToIndex.put(R.id.iv_default_organization_dropdown, 16);
        viewIdToIndex.put(R.id.iv_my_organizations_icon, 17);
        viewIdToIndex.put(R.id.tv_my_organizations_title, 18);
        viewIdToIndex.put(R.id.tv_my_organizations_count, 19);
        viewIdToIndex.put(R.id.iv_my_organizations_dropdown, 20);
        viewIdToIndex.put(R.id.iv_push_groups_icon, 21);
        viewIdToIndex.put(R.id.tv_push_groups_title, 22);
        viewIdToIndex.put(R.id.tv_push_groups_count, 23);
        viewIdToIndex.put(R.id.iv_push_groups_dropdown, 24);
        viewIdToIndex.put(R.id.privacy_policy_container, 25);
    }

    public SettingsBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 26 is the array size, one past the highest slot, 25.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 26, null, viewIdToIndex));
    }

    private SettingsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 3 tells the base class how many observed fields to track, matching ids 0 to 2 in
        // onFieldChange and updateLiveDataRegistration.
        super(dataBindingComponent, view, 3, (AppBarLayout) bindings[8], (MaterialCardView) bindings[1], (MaterialCardView) bindings[3], (MaterialCardView) bindings[5], (MaterialCardView) bindings[6], (ImageView) bindings[14], (ImageView) bindings[16], (ImageView) bindings[13], (ImageView) bindings[11], (ImageView) bindings[20], (ImageView) bindings[17], (ImageView) bindings[24], (ImageView) bindings[21], (MaterialButton) bindings[25], (NestedScrollView) bindings[10], (MaterialToolbar) bindings[9], (MaterialTextView) bindings[2], (MaterialTextView) bindings[12], (MaterialTextView) bindings[4], (MaterialTextView) bindings[15], (MaterialTextView) bindings[19], (MaterialTextView) bindings[18], (MaterialTextView) bindings[23], (MaterialTextView) bindings[22], (TextView) bindings[7]);
        this.dirtyFlags = -1;
        // Clears the tags that mapBindings used to find these views, so they carry no binding
        // marker afterwards.
        this.languageCard.setTag((Object) null);
        this.schoolCard.setTag((Object) null);
        this.myOrganizationsCard.setTag((Object) null);
        this.pushGroupsCard.setTag((Object) null);
        ((ConstraintLayout) bindings[0]).setTag((Object) null);
        this.selectedLanguageText.setTag((Object) null);
        this.selectedSchoolText.setTag((Object) null);
        this.appVersionText.setTag((Object) null);
        // Lets this binding be found later from its root view.
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 32 is inside every mask in executeBindings, so the first pass binds all views.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            LiveData liveData = (LiveData) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (i == 1) {
            LiveData liveData2 = (LiveData) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (i != 2) {
            return false;
        } else {
            LiveData liveData3 = (LiveData) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public void setAppVersion(String str) {
        this.mAppVersion = str;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Notifies property listeners before scheduling the rebind that will apply bit 8.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setViewModel(SettingsViewModel settingsViewModel) {
        this.mViewModel = settingsViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            // Reading and zeroing the flags in one locked step means a change made while views are
            // being bound sets a fresh bit and triggers another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        String appVersion = this.mAppVersion;
        SettingsViewModel settingsViewModel = this.mViewModel;
        // 40 is bits 8 and 32, so the version text is rebuilt only when the version changed or
        // everything is being refreshed.
        long versionDirty = dirty & 40;
        String languageName = null;
        Boolean cardsState = null;
        String versionText;
        if (versionDirty != 0) {
            // The version becomes the format argument of the app_version_name string resource.
            versionText = this.appVersionText.getResources().getString(R.string.app_version_name, new Object[]{appVersion});
        } else {
            versionText = null;
        }
        String organizationName;
        // 55 combines bits 1, 2, 4, 16 and 32, so any LiveData or view-model change enters this
        // block; otherwise both names stay null.
        if ((dirty & 55) != 0) {
            // 49 is bits 1, 16 and 32. Registering under id 0 ties this binding to the current
            // view model's flag LiveData, replacing any earlier one, so its later changes come
            // back through onFieldChange. A null view model registers null and leaves the cards'
            // state null.
            if ((dirty & 49) != 0) {
                LiveData<Boolean> liveData = settingsViewModel != null ? settingsViewModel.getFeatureEnabled() : null;
                updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    cardsState = liveData.getValue();
                } else {
                    cardsState = null;
                }
            } else {
                cardsState = null;
            }
            if ((dirty & 50) != 0) {
                // With a view model but no current school value, organizationName stays null and
                // the school text is cleared.
                LiveData<OrganizationItem> liveData2 = settingsViewModel != null ? settingsViewModel.getCurrentSchool() : null;
                updateLiveDataRegistration(1, liveData2);
                OrganizationItem organizationItem;
                if (liveData2 != null) {
                    organizationItem = liveData2.getValue();
                } else {
                    organizationItem = null;
                }
                if (organizationItem != null) {
                    organizationName = organizationItem.getName();
                } else {
                    organizationName = null;
                }
            } else {
                organizationName = null;
            }
            // 52 is bits 4, 16 and 32; selectedLanguage is read as a field, not through a getter.
            if ((dirty & 52) != 0) {
                LiveData<LanguageItem> liveData3 = settingsViewModel != null ? settingsViewModel.selectedLanguage : null;
                updateLiveDataRegistration(2, liveData3);
                LanguageItem languageItem;
                if (liveData3 != null) {
                    languageItem = liveData3.getValue();
                } else {
                    languageItem = null;
                }
                if (languageItem != null) {
                    languageName = languageItem.getName();
                }
            }
        } else {
            languageName = null;
            organizationName = null;
        }
        // One flag value drives all four cards, so they always change visibility together.
        if ((dirty & 49) != 0) {
            ViewBindingAdapters.setVisible(this.languageCard, cardsState);
            ViewBindingAdapters.setVisible(this.schoolCard, cardsState);
            ViewBindingAdapters.setVisible(this.myOrganizationsCard, cardsState);
            ViewBindingAdapters.setVisible(this.pushGroupsCard, cardsState);
        }
        if ((52 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.selectedLanguageText, languageName);
        }
        if ((50 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.selectedSchoolText, organizationName);
        }
        if (versionDirty != 0) {
            TextViewBindingAdapter.setText(this.appVersionText, versionText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 33 and 34: appVersion and viewModel, as in the setters
        if (variableId == 33) {
            setAppVersion((String) variable);
        } else if (variableId == 34) {
            setViewModel((SettingsViewModel) variable);
        } else {
            // Unknown ids return false, so the caller knows the variable does not belong to this
            // layout.
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
}
