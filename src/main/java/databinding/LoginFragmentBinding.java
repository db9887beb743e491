/*
 * Binds the login screen's inputs, checkbox, error text, two buttons and progress bar to a login
 * view model. Each pass reads three LiveData from the model, registers them as observed fields 0
 * to 2, and derives one busy state from the two loading flags. A change in any of them sets its
 * own dirty bit through onFieldChange and leads to another pass. setViewModel and invalidateAll
 * both go through markDirty, which ORs bits under the object lock and requests a rebind, and
 * executeBindings takes and clears those bits in one locked step.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.auth.login.LoginViewModel;
import app.base3.ViewBindingAdapters;
import com.branelor.duquoinil.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding of login_fragment: the fields and buttons of the login; the progress shows while a login
 * or a password reset runs, and the error text shows the last failure.
 */
public class LoginFragmentBinding extends ViewDataBinding {
    /**
     * Slots 1 to 7 are the indexes the constructor casts; the array from mapBindings has length 8
     * to hold them.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.email_input, 1);
        VIEW_IDS.put(R.id.password_input, 2);
        VIEW_IDS.put(R.id.remember_me, 3);
        VIEW_IDS.put(R.id.error_text, 4);
        VIEW_IDS.put(R.id.login_button, 5);
        VIEW_IDS.put(R.id.reset_password_button, 6);
        VIEW_IDS.put(R.id.progress, 7);
    }

    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final CheckBox rememberMe;
    public final TextView errorText;
    public final Button loginButton;
    public final Button resetPasswordButton;
    public final ProgressBar progress;

    protected LoginViewModel mViewModel;

    // Bit 1: the view model; 2, 4, 8: its login loading, reset loading and error; 16 asks for the first full pass.
    private long dirtyFlags = 0x1fL;

    public LoginFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves the observed-field slots that updateLiveDataRegistration uses with IDs 0,
        // 1 and 2.
        super(bindingComponent, root, 3);
        emailInput = (TextInputEditText) bindings[1];
        passwordInput = (TextInputEditText) bindings[2];
        rememberMe = (CheckBox) bindings[3];
        errorText = (TextView) bindings[4];
        loginButton = (Button) bindings[5];
        resetPasswordButton = (Button) bindings[6];
        progress = (ProgressBar) bindings[7];
        root.setTag(null);
        setRootTag(root);
        // invalidateAll raises all five bits, so the first frame builds the view state even before
        // a view model is set.
        invalidateAll();
    }

    public static LoginFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.login_fragment, root, attachToRoot);
    }

    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(LoginViewModel viewModel) {
        mViewModel = viewModel;
        markDirty(0x1L);
    }

    /**
     * Shared by setViewModel and invalidateAll, so both raise their bits under the same lock that
     * executeBindings uses.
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
        synchronized (this) {
            // The shift moves field IDs past bit 0x1: field 0 (login loading) gives 0x2, field 1
            // (reset loading) 0x4, field 2 (error) 0x8. Returning true tells the base class a
            // rebind is needed.
            dirtyFlags |= 0x2L << localFieldId;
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
        // A pass with no bits set has nothing new to show.
        if (flags == 0L) {
            return;
        }
        LoginViewModel viewModel = mViewModel;
        // A null view model gives null for all three, and registering null drops any observer left
        // from an earlier model.
        LiveData<Boolean> loading = viewModel != null ? viewModel.isLoading() : null;
        LiveData<Boolean> resetLoading = viewModel != null ? viewModel.getPasswordResetLoading() : null;
        LiveData<String> error = viewModel != null ? viewModel.getErrorMessage() : null;
        updateLiveDataRegistration(0, loading);
        updateLiveDataRegistration(1, resetLoading);
        updateLiveDataRegistration(2, error);
        // Boolean.TRUE.equals treats a null value as not loading; for example, login loading true
        // and reset loading null gives busy true, so the progress shows and both buttons are
        // disabled.
        boolean busy = (loading != null && Boolean.TRUE.equals(loading.getValue()))
                || (resetLoading != null && Boolean.TRUE.equals(resetLoading.getValue()));
        ViewBindingAdapters.setVisibleIf(progress, busy);
        loginButton.setEnabled(!busy);
        resetPasswordButton.setEnabled(!busy);
        // Without a view model or an error value the text is set to null, which shows an empty
        // error line.
        errorText.setText(error != null ? error.getValue() : null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        // Reuses markDirty, so a full reset takes the same lock and schedules the same rebind as a
        // setter.
        markDirty(0x1fL);
    }
}
