/*
 * Base binding for the settings screen. It exposes the view references other code needs and the
 * two bindable inputs, a SettingsViewModel and an app version string, whose setters a subclass
 * implements to schedule view updates.
 */
package app.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.settings.SettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {
    /**
     * In the implementing subclass the four cards are shown or hidden together from one view-model
     * flag.
     */
    public final MaterialCardView languageCard;
    public final MaterialCardView schoolCard;
    public final MaterialCardView myOrganizationsCard;
    public final MaterialCardView pushGroupsCard;
    public final MaterialButton privacyPolicyContainer;
    public final MaterialToolbar toolbar;
    /**
     * Shows the selected language's name from the view model.
     */
    public final MaterialTextView selectedLanguageText;
    /**
     * Shows the current school's name.
     */
    public final MaterialTextView selectedSchoolText;
    public final MaterialTextView tvMyOrganizationsCount;
    public final MaterialTextView tvPushGroupsCount;
    /**
     * Receives the app version formatted through a string resource.
     */
    public final TextView appVersionText;

    /**
     * Last view model passed to setViewModel; it is null until then, and in that case the bound
     * texts are cleared.
     */
    public SettingsViewModel mViewModel;

    /**
     * Last value passed to setAppVersion; it is read whenever the version text is rebuilt.
     */
    public String mAppVersion;

    /**
     * The subclass supplies each view from its mapped bindings array, for example languageCard
     * from slot 1 and appVersionText from slot 7.
     */
    public SettingsBinding(Object obj, View view, int i, AppBarLayout appBarLayout, MaterialCardView materialCardView, MaterialCardView materialCardView2, MaterialCardView materialCardView3, MaterialCardView materialCardView4, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, MaterialButton materialButton, NestedScrollView nestedScrollView, MaterialToolbar materialToolbar, MaterialTextView materialTextView, MaterialTextView materialTextView2, MaterialTextView materialTextView3, MaterialTextView materialTextView4, MaterialTextView materialTextView5, MaterialTextView materialTextView6, MaterialTextView materialTextView7, MaterialTextView materialTextView8, TextView textView) {
        super(obj, view, i);
        this.languageCard = materialCardView;
        this.schoolCard = materialCardView2;
        this.myOrganizationsCard = materialCardView3;
        this.pushGroupsCard = materialCardView4;
        this.privacyPolicyContainer = materialButton;
        this.toolbar = materialToolbar;
        this.selectedLanguageText = materialTextView;
        this.selectedSchoolText = materialTextView3;
        this.tvMyOrganizationsCount = materialTextView5;
        this.tvPushGroupsCount = materialTextView7;
        this.appVersionText = textView;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implementations store the value, flag it dirty and request a rebind rather than touching
     * views directly.
     */
    public abstract void setAppVersion(String appVersion);

    public abstract void setViewModel(SettingsViewModel viewModel);
}
