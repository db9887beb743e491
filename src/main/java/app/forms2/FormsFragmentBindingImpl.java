/*
 * Binds a FormsViewModel's form LiveData to the forms screen: the form name, the intro title with
 * its font color and the intro description. Dirty bits in mDirtyFlags record what changed: 0x1 is
 * the form LiveData, 0x2 the view model and 0x4 a full refresh. setViewModel, invalidateAll and
 * onFieldChange set these bits. requestRebind then leads to executeBindings, which takes and
 * clears the bits under the lock and rewrites every view if any bit is set. The form LiveData is
 * registered as observed field 0, so its updates come back through onFieldChange.
 */
package app.forms2;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.branelor.duquoinil.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import app.forms.Form;

import u7.FormsViewModel;
import u7.VisibilityAdapter;

public class FormsFragmentBindingImpl extends FormsFragmentBinding {

  /**
   * Maps views with no bound expressions to their slots, 4 to 9, in the bindings array; slots 0 to
   * 3 hold the root and the three bound text views.
   */
  public static final SparseIntArray VIEW_IDS;

  /**
   * Starts with all bits set, but the constructor overwrites it with 0x4 before the first rebind.
   */
  public long mDirtyFlags = -1L;
  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.sv_forms_fragment, 4);
    VIEW_IDS.put(R.id.cl_forms_fragment_container, 5);
    VIEW_IDS.put(R.id.appBarLayout, 6);
    VIEW_IDS.put(R.id.collapsingToolbarLayout, 7);
    VIEW_IDS.put(R.id.cl_forms_status_message_fragment, 8);
    VIEW_IDS.put(R.id.b_forms_status_message, 9);
  }

  public FormsFragmentBindingImpl(DataBindingComponent bindingComponent, View view) {
    // 10 is the size of the bindings array, one slot for each of indices 0 to 9.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, VIEW_IDS));
  }

  // The view bindings are mapped once and then handed to the super constructor.
  private FormsFragmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 1
        , ((AppBarLayout) bindings[6])
        , ((MaterialButton) bindings[9])
        , ((ConstraintLayout) bindings[5])
        , ((FrameLayout) bindings[8])
        , ((CoordinatorLayout) bindings[0])
        , ((ConstraintLayout) bindings[7])
        , ((NestedScrollView) bindings[4])
        , ((TextView) bindings[2])
        , ((TextView) bindings[1])
        , ((TextView) bindings[3]));
    // The bound views carry layout tags that mapBindings used to find them; once found, the tags
    // are cleared.
    this.coordinatorLayout.setTag(null);
    this.titleText.setTag(null);
    this.statusText.setTag(null);
    this.bodyText.setTag(null);
    // Tagging the root with this binding lets DataBindingUtil.getBinding find it from the view.
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // 0x4 makes the first executeBindings do a full pass even before a view model is set.
      this.mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int fieldIndex, Object object, int indexInArray) {
    boolean flags = false;
    switch (fieldIndex) {
      case 0: {
        LiveData liveData = (LiveData) object;
        // Only slot 0 is ever registered, so only then is bit 0x1 set; returning true makes the
        // base class schedule a rebind.
        if(indexInArray == 0) {
          flags = true;
          synchronized (this) {
            this.mDirtyFlags |= 0x1;
          }
        }
      }
    }
    return flags;
  }

  @Override
  public void setViewModel(FormsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      this.mDirtyFlags |= 0x2;
    }
    notifyPropertyChanged(34);
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // 34 is the view model's id, as setViewModel notifies it.
    if (variableId == 34) {
      setViewModel((FormsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long localDirtyFlags;
    synchronized (this) {
      // The bits are copied and zeroed together under the lock, so a change that arrives during
      // binding sets fresh bits and triggers another pass.
      localDirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String string6 = null;
    long flags = 0;
    LiveData<Form> formLiveData = null;
    boolean boolean5 = false;
    String string7 = null;
    boolean boolean6 = false;
    String string8 = null;
    String fontColor = null;
    FormsViewModel formsViewModel = viewModel;
    // 0x7 covers all three bits, so any change rewrites every bound view.
    flags = localDirtyFlags & 0x7L;
    if(flags != 0) {
      if(formsViewModel != null) {
        formLiveData = formsViewModel.form;
      }
      // Re-registered on each pass, so a new view model's LiveData replaces the old observation; a
      // null value drops it.
      updateLiveDataRegistration(0, formLiveData);
      Form form = null;
      if(formLiveData != null) {
        form = formLiveData.getValue();
      }
      if(form != null) {
        string7 = form.introTitle;
        fontColor = form.fontColor;
        string8 = form.name;
        string6 = form.introDescription;
      }
      // True only for a non-null empty intro title: "" gives true, while a null title or a null
      // form gives false; the description follows the same rule.
      boolean5 = string7 != null ? string7.isEmpty() : false;
      boolean6 = string6 != null ? string6.isEmpty() : false;
    }
    if(flags != 0) {
      VisibilityAdapter.setHidden(this.bodyText, boolean6);
      TextViewBindingAdapter.setText(this.bodyText, string6);
      VisibilityAdapter.setHidden(this.statusText, boolean5);
      // statusText shows the intro title, bodyText the intro description and titleText the form
      // name.
      TextViewBindingAdapter.setText(this.statusText, string7);
      TextView textView = this.statusText;
      // Applied only for a non-empty color string such as "#FF0000"; otherwise the previous color
      // stays, and an unparseable string makes Color.parseColor throw IllegalArgumentException.
      if(!(fontColor == null || fontColor.length() == 0)) {
        textView.setTextColor(Color.parseColor(fontColor));
      }
      TextViewBindingAdapter.setText(this.titleText, string8);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // With no child bindings, pending work means only that some dirty bit is still set.
      if(mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }
}
