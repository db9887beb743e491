/*
 * Reacts to LiveData changes for the staff screen, with the type code choosing which value is
 * handled and which part of the fragment is updated. Code 0 turns a staff district summary into
 * filter choices. Code 1 applies a chosen organization filter and restyles the toolbar filter
 * button. Code 2 submits a new page list and scrolls to the top. Any other code switches between
 * the list and the empty text once loading ends.
 */
package app.staff.observers;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.base3.AppUtilsKt;
import app.di.providers.OrganizationItem;
import app.api.provider.Resource;
import staffbinding.StaffFragmentBinding;
import app.dining.DiningMenu;
import app.organization.model.DistrictSummary;
import sections.SectionType;

import com.branelor.duquoinil.R;
import com.branelor.media.staff.ui.StaffFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class StaffObserver implements Observer {
    /**
     * Fixed at construction; values other than 0, 1 and 2 all take the default branch.
     */
    public final int type;
    public final StaffFragment fragment;

    public StaffObserver(StaffFragment staffFragment, int type) {
        this.type = type;
        this.fragment = staffFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int textVisibility;
        Object currentState;
        int iconTint;
        boolean isStaff;
        boolean listEmpty;
        boolean textListEmpty;
        int listVisibility;
        switch (this.type) {
            case 0:
                StaffFragment summaryFragment = this.fragment;
                DistrictSummary districtSummary = (DistrictSummary) obj;
                int summaryDefaultId = StaffFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(summaryFragment, "this$0");
                // Summaries of any other section type are ignored, so they never replace the
                // filter list.
                if (districtSummary.getType() == SectionType.STAFF) {
                    isStaff = true;
                } else {
                    isStaff = false;
                }
                if (!isStaff) {
                    districtSummary = null;
                }
                if (districtSummary != null) {
                    StaffViewModel viewModel = summaryFragment.getViewModel();
                    Iterable filters = districtSummary.getFilters();
                    Objects.requireNonNull(viewModel);
                    Intrinsics.checkNotNullParameter(filters, "filterList");
                    MutableLiveData filtersData = viewModel.getFiltersData();
                    ArrayList arrayList = new ArrayList();
                    Iterator<DiningMenu> it = filters.iterator();
                    while (it.hasNext()) {
                        DiningMenu filter = it.next();
                        // Each filter's id and name are mapped into an organization item, keeping
                        // the filter order.
                        arrayList.add(viewModel.getMapper().toOrganizationItem(filter.getId(), filter.getName()));
                    }
                    filtersData.setValue(arrayList);
                    // Resetting the selection after new filters load leaves no previously chosen
                    // filter active.
                    viewModel.getSelectedFilter().setValue(null);
                    return;
                }
                return;
            case 1:
                StaffFragment filterFragment = this.fragment;
                OrganizationItem organizationItem = (OrganizationItem) obj;
                int filterDefaultId = StaffFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(filterFragment, "this$0");
                Resource staffState = filterFragment.getViewModel().getStaffState().getValue();
                // While staff data is loading, the filter is not applied; it is applied only once
                // a non-loading, non-null state exists.
                if (staffState instanceof Resource.ApiResultLoading) {
                    currentState = null;
                } else {
                    currentState = staffState;
                }
                if (currentState != null) {
                    filterFragment.getViewModel().filterByOrganization(organizationItem);
                }
                View filterView = ((StaffFragmentBinding) filterFragment.getBinding()).toolbar.getChildAt(0).findViewById(R.id.menu_filter);
                if (filterView != null) {
                    filterView.setBackgroundResource(R.drawable.circle_menu_item_primary);
                    // A null selection means no filter: the background is drawn at 25/255 alpha,
                    // and a selected filter gets it fully opaque.
                    filterView.getBackground().setAlpha(organizationItem != null ? 255 : 25);
                }
                MenuItem filterItem = ((StaffFragmentBinding) filterFragment.getBinding()).toolbar.getMenu().findItem(R.id.menu_filter);
                Drawable icon = filterItem.getIcon();
                // The icon tint is swapped to contrast with the background: colorOnPrimary on the
                // opaque primary circle, colorPrimary on the faint one.
                if (organizationItem != null) {
                    iconTint = R.attr.colorOnPrimary;
                } else {
                    iconTint = R.attr.colorPrimary;
                }
                icon.setTint(AppUtilsKt.resolveAttrData(filterFragment.requireContext(), iconTint));
                return;
            case 2:
                StaffFragment listFragment = this.fragment;
                PagedList staffData = (PagedList) obj;
                int listDefaultId = StaffFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(listFragment, "this$0");
                listFragment.getAdapter().submitList(staffData);
                ((StaffFragmentBinding) listFragment.getBinding()).recyclerView.scrollToPosition(0);
                return;
            default:
                StaffFragment stateFragment = this.fragment;
                Resource resource = (Resource) obj;
                int stateDefaultId = StaffFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(stateFragment, "this$0");
                // Visibility is only changed once loading ends, so a loading state leaves both
                // views as they were.
                if (!(resource instanceof Resource.ApiResultLoading)) {
                    ViewGroup viewGroup = ((StaffFragmentBinding) stateFragment.getBinding()).recyclerView;
                    Collection items = stateFragment.getAdapter().getCurrentList();
                    // A null current list counts as empty, so the list is hidden and the empty
                    // text is shown.
                    if (items != null) {
                        listEmpty = items.isEmpty();
                    } else {
                        listEmpty = true;
                    }
                    if (listEmpty) {
                        listVisibility = 8;
                    } else {
                        listVisibility = 0;
                    }
                    viewGroup.setVisibility(listVisibility);
                    TextView textView = ((StaffFragmentBinding) stateFragment.getBinding()).emptyText;
                    Collection textItems = stateFragment.getAdapter().getCurrentList();
                    if (textItems != null) {
                        textListEmpty = textItems.isEmpty();
                    } else {
                        textListEmpty = true;
                    }
                    // This is the reverse of the list visibility above, so exactly one of the list
                    // and the empty text is shown.
                    if (textListEmpty) {
                        textVisibility = 0;
                    } else {
                        textVisibility = 8;
                    }
                    textView.setVisibility(textVisibility);
                    return;
                }
                return;
        }
    }
}
