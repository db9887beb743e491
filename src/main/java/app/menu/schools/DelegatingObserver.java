/*
 * Routes LiveData emissions to one of fourteen handlers, chosen by the int that the matching
 * constructor fixed for its target's type. Each handler casts target and the emitted value to the
 * types it expects and checks target with Kotlin's null guards. It then pushes the value onward:
 * into an adapter, into another LiveData, into navigation, into an intent launch or into a dialog
 * callback. Several handlers read a field of the target that must already be set; when that field
 * is null they throw UninitializedPropertyAccessException. So the observer must only receive
 * values after that field is assigned.
 */
package app.menu.schools;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ListAdapter;

import app.base3.BaseBindingFragment2;
import app.base3.Event;
import app.base3.NavigationEvent;
import app.di.providers.OrganizationItem;
import app.messaging.adapters.MembersAdapter;
import app.selection.SelectionDialog;
import app.settings.SettingsViewModel;
import app.staff.detail.StaffDetailViewModel;

import calendar.ui.BaseCalendarViewModel;

import com.branelor.assignments_list.ui.AssignmentsListFragment;
import com.branelor.class_section_menu.ClassSectionMenuFragment;
import com.branelor.duquoinil.R;
import com.branelor.media.forms_v2.ui.FormsV2ListFragment;
import com.branelor.media.staff.ui.details.StaffDetailBottomSheet;
import com.branelor.rooms.class_info.ui.ClassInfoFragment;
import com.branelor.rooms.message_thread.ui.MessagesThreadMembersFragment;
import com.branelor.rooms.messages.list.ui.MessagesListFragment;
import androidx.paging.PagedList;
import kotlin.jvm.internal.Intrinsics;
import messages.MessagesListAdapter;

import u7.FormsViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import collections.CollectionUtils;

import permissions.PermissionsManager;

import app.api.provider.Resource;

import entities.DeviceEntity;

import classsectionbinding.ClassSectionMenuBinding;

// One observer class shared by several screens; PLACEHOLDER selects the handler that runs.
public final class DelegatingObserver implements Observer {
    /**
     * Fixed by the constructor at a value from 0 to 13, each used by exactly one constructor; 0 to
     * 12 have their own case and 13 falls into default.
     */
    public final int PLACEHOLDER;
    /**
     * Receiver of the chosen handler, typed Object so one field serves every constructor; each
     * case casts it back to the type its constructor took.
     */
    public final Object target;

    /**
     * LiveData calls this on the main thread with each new value; obj must be of the type the
     * active case casts to, or a ClassCastException is thrown.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.PLACEHOLDER) {
            case 0: {
                SchoolsMenuViewModel schoolsViewModel = (SchoolsMenuViewModel) this.target;
                List list = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(schoolsViewModel, "this$0");
                // postValue may be called from any thread and delivers the list later on the main
                // thread; a null list is passed on as is.
                schoolsViewModel.getSchoolsMediator().postValue(list);
                break;
            }

            case 1: {
                SubscribeSchoolsFragment fragment = (SubscribeSchoolsFragment) this.target;
                List list2 = (List) obj;
                int zero = SubscribeSchoolsFragment.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                androidx.recyclerview.widget.ListAdapter paginationAdapter = fragment.adapter;
                // submitList diffs the new list against the current one; a null adapter means the
                // fragment's adapter is not yet assigned, and the call after it always throws.
                if (paginationAdapter != null) {
                    paginationAdapter.submitList(list2);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            case 2: {
                AssignmentsListFragment listFragment = (AssignmentsListFragment) this.target;
                androidx.paging.PagedList paginalData = (androidx.paging.PagedList) obj;
                int position = AssignmentsListFragment.DEFAULT_POSITION;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listFragment, "this$0");
                androidx.paging.PagedListAdapter listAdapter = listFragment.adapter;
                // Each new PagedList replaces the one the adapter holds, and a null list clears
                // it.
                if (listAdapter != null) {
                    listAdapter.submitList(paginalData);
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            case 3: {
                BaseCalendarViewModel calendarViewModel = (BaseCalendarViewModel) this.target;
                List filters = (List) obj;
                Integer calendarStart = calendarViewModel.getPastYearPositionMutable().getValue();
                // Both year positions must already hold values; if either is null the emission is
                // ignored.
                if (calendarStart != null) {
                    Integer calendarEnd = calendarViewModel.getFutureYearPositionMutable().getValue();
                    if (calendarEnd != null) {
                        // IntRange is inclusive at both ends: with start 2 and end 4 the loop
                        // calls updateMonthsLiveData for 2, 3 and 4, and with start greater than
                        // end the range is empty and nothing runs.
                        IntRange range = new IntRange(calendarStart.intValue(),
                                            calendarEnd.intValue());
                        Iterator iterator = range.iterator();
                        while (iterator.hasNext()) {
                            int calendarDay = ((IntIterator) iterator).nextInt();
                            // This null check on filters sits inside the loop, so it only fires
                            // when the range holds at least one position.
                            Intrinsics.checkNotNullExpressionValue(filters, "filters");
                            BaseCalendarViewModel.updateMonthsLiveData(calendarViewModel, calendarDay,
                                    filters);
                        }
                    }
                }
                break;
            }

            case 4: {
                // The emitted value is ignored: every emission clicks the close button, running
                // whatever listener that button carries.
                ClassSectionMenuFragment sectionFragment = (ClassSectionMenuFragment) this.target;
                int placeholder = ClassSectionMenuFragment.placeholderId;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sectionFragment, "this$0");
                ((ClassSectionMenuBinding) sectionFragment.getBinding()).closeButton.performClick();
                break;
            }

            case 5: {
                BaseBindingFragment2 bindingFragment = (BaseBindingFragment2) this.target;
                Event event = (Event) obj;
                int extras = BaseBindingFragment2.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(bindingFragment, "this$0");
                if (event != null) {
                    // A null event, or a null result from getContentIfNotHandled, leaves
                    // navigation untouched.
                    NavigationEvent navEvent2 = (NavigationEvent) event.getContentIfNotHandled();
                    if (navEvent2 != null) {
                        // Only ToDirections events navigate here; any other NavigationEvent kind
                        // is dropped by this observer.
                        if (navEvent2 instanceof NavigationEvent.ToDirections) {
                            NavController navController = NavHostFragment
                                    .findNavController(bindingFragment);
                            NavDirections directions = ((NavigationEvent.ToDirections) navEvent2).getDirections();
                            // The shared-element map stays empty, so the extras carry no
                            // transitions; navigate gets the directions' action id and arguments
                            // with no NavOptions.
                            LinkedHashMap<View, String> sharedElements = new LinkedHashMap<>();
                            FragmentNavigator.Extras fragmentNavigatorExtras = new FragmentNavigator.Extras.Builder().addSharedElements(sharedElements).build();
                            navController.navigate(directions.getActionId(),
                                    directions.getArguments(),
                                    null,
                                    fragmentNavigatorExtras);
                        }
                    }
                }
                break;
            }

            case 6: {
                FormsViewModel formsViewModel = (FormsViewModel) this.target;
                Resource ar2 = (Resource) obj;
                Intrinsics.checkNotNullParameter(formsViewModel, "this$0");
                // Only success results reach the form LiveData; any other Resource kind leaves the
                // current form in place. setValue must run on the main thread, which observer
                // delivery provides.
                if (ar2 instanceof Resource.ApiResultSuccess) {
                    ((MutableLiveData) formsViewModel.form).setValue(ar2.getData());
                }
                break;
            }

            case 7: {
                FormsV2ListFragment v2ListFragment = (FormsV2ListFragment) this.target;
                androidx.paging.PagedList paginalData2 = (androidx.paging.PagedList) obj;
                int value = FormsV2ListFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(v2ListFragment, "this$0");
                androidx.paging.PagedListAdapter paginatedAdapter = v2ListFragment.adapter;
                if (paginatedAdapter != null) {
                    paginatedAdapter.submitList(paginalData2);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            case 8: {
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.target;
                DeviceEntity schoolWrapper = (DeviceEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsViewModel, "this$0");
                Long schoolId = null;
                // A null entity posts a null id; otherwise its deviceId is boxed and posted.
                if (schoolWrapper != null) {
                    schoolId = Long.valueOf(schoolWrapper.deviceId);
                }
                settingsViewModel.getSelectedSchoolId().postValue(schoolId);
                break;
            }

            case 9: {
                StaffDetailBottomSheet bottomSheet = (StaffDetailBottomSheet) this.target;
                Intent action = (Intent) obj;
                int defaultId = StaffDetailBottomSheet.DEFAULT_ID;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomSheet, "this$0");
                // A null intent does nothing. Otherwise the action picks one of three paths, and
                // every path except a call without permission clears the pending intent
                // afterwards.
                if (action != null) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) action.getAction(), (Object) "android.intent.action.CALL")) {
                        PermissionsManager actionHandler = bottomSheet.permissionsManager;
                        if (actionHandler != null) {
                            // Without the call permission the intent is neither started nor
                            // cleared; only a permission request is made.
                            if (actionHandler.hasPermission(bottomSheet.requireContext(), "android.permission.CALL_PHONE")) {
                                bottomSheet.startActivity(action);
                                StaffDetailViewModel.clearIntent(bottomSheet.getViewModel(), null, 1);
                            } else {
                                PermissionsManager actionHandler2 = bottomSheet.permissionsManager;
                                if (actionHandler2 != null) {
                                    actionHandler2.requestPermission(bottomSheet, 154, "android.permission.CALL_PHONE");
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("permissionsManager");
                                    throw null;
                                }
                            }
                        } else {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("permissionsManager");
                            throw null;
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual((Object) action.getAction(), (Object) "android.intent.action.VIEW")) {
                        NavController controller = NavHostFragment
                                .findNavController(bottomSheet);
                        // A missing url extra becomes an empty string, and the title passed to the
                        // web view destination is always empty.
                        String url = action.getStringExtra("url");
                        if (url == null) {
                            url = "";
                        }
                        controller.navigate(R.id.webview_fragment_nav_graph,
                                androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("url", url),
                                        new kotlin.Pair<>("title", "")),
                                null,
                                null);
                        StaffDetailViewModel.clearIntent(bottomSheet.getViewModel(), null, 1);
                    } else {
                        // Any other action, a null action included, starts the intent directly.
                        bottomSheet.startActivity(action);
                        StaffDetailViewModel.clearIntent(bottomSheet.getViewModel(), null, 1);
                    }
                }
                break;
            }

            case 10: {
                ClassInfoFragment classInfoFragment = (ClassInfoFragment) this.target;
                app.classinfo.model.TeacherData classDetailsWrapper = (app.classinfo.model.TeacherData) obj;
                int boolObj = ClassInfoFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(classInfoFragment, "this$0");
                androidx.recyclerview.widget.ListAdapter adapter = classInfoFragment.adapter;
                if (adapter != null) {
                    // The teacher data itself must be non-null; its teachers list is handed to the
                    // adapter as is.
                    adapter.submitList(classDetailsWrapper.getTeachers());
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            case 11: {
                // Here target is the adapter itself rather than a screen, so the list goes
                // straight into it.
                MembersAdapter membersAdapter = (MembersAdapter) this.target;
                List list3 = (List) obj;
                int index = MessagesThreadMembersFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(membersAdapter, "$adapter");
                membersAdapter.submitList(list3);
                break;
            }

            case 12: {
                MessagesListFragment messageListFragment = (MessagesListFragment) this.target;
                PagedList paginalData3 = (PagedList) obj;
                int int0 = MessagesListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(messageListFragment, "this$0");
                MessagesListAdapter messageAdapter = messageListFragment.adapter;
                if (messageAdapter != null) {
                    messageAdapter.submitList(paginalData3);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }

            default: {
                SelectionDialog selectionDialog = (SelectionDialog) this.target;
                List filter = (List) obj;
                SelectionDialog.Companion companion = SelectionDialog.Companion;
                Intrinsics.checkNotNullParameter(selectionDialog, "this$0");
                Intrinsics.checkNotNullExpressionValue(filter, "it");
                // A non-empty list passes its first element to onItemSelected; an empty one calls
                // onDismissed and closes the dialog.
                if (!filter.isEmpty()) {
                    kotlin.jvm.functions.Function1 selectFilter = selectionDialog.onItemSelected;
                    if (selectFilter != null) {
                        selectFilter.invoke(kotlin.collections.CollectionsKt.first(filter));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("onItemSelected");
                        throw null;
                    }
                } else {
                    kotlin.jvm.functions.Function0 gotItListener = selectionDialog.onDismissed;
                    if (gotItListener != null) {
                        gotItListener.invoke();
                        selectionDialog.dismiss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("onDismissed");
                        throw null;
                    }
                }

                // Both branches above reach this step. For an empty list, onItemsChanged then
                // receives an empty list and dismiss() runs a second time.
                kotlin.jvm.functions.Function1 multiSelection = selectionDialog.onItemsChanged;
                if (multiSelection != null) {
                    // The list is sized from the input, defaulting to 10 when its size is unknown;
                    // each entry must be an item of the dialog (IdName) or the cast fails.
                    List filterList = new ArrayList(CollectionUtils.sizeOrDefault(filter, 10));
                    Iterator filterListIterator = filter.iterator();
                    while (filterListIterator.hasNext()) {
                        filterList.add((com.branelor.core_ui.models.IdName) filterListIterator.next());
                    }
                    multiSelection.invoke(filterList);
                    selectionDialog.dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemsChanged");
                    throw null;
                }
            }
        }
    }

    /**
     * Each constructor pairs one target type with its case number. Changing a number without
     * moving its case makes onChanged cast the target to the wrong type.
     */
    public DelegatingObserver(AssignmentsListFragment s) {
        PLACEHOLDER = 2;
        this.target = s;
    }

    public DelegatingObserver(ClassSectionMenuFragment s) {
        PLACEHOLDER = 4;
        this.target = s;
    }

    public DelegatingObserver(FormsV2ListFragment s) {
        PLACEHOLDER = 7;
        this.target = s;
    }

    public DelegatingObserver(StaffDetailBottomSheet s) {
        PLACEHOLDER = 9;
        this.target = s;
    }

    public DelegatingObserver(ClassInfoFragment s) {
        PLACEHOLDER = 10;
        this.target = s;
    }

    public DelegatingObserver(MessagesListFragment s) {
        PLACEHOLDER = 12;
        this.target = s;
    }

    public DelegatingObserver(SchoolsMenuViewModel s) {
        PLACEHOLDER = 0;
        this.target = s;
    }

    public DelegatingObserver(SubscribeSchoolsFragment s) {
        PLACEHOLDER = 1;
        this.target = s;
    }

    public DelegatingObserver(MembersAdapter s) {
        PLACEHOLDER = 11;
        this.target = s;
    }

    public DelegatingObserver(SelectionDialog s) {
        PLACEHOLDER = 13;
        this.target = s;
    }

    public DelegatingObserver(SettingsViewModel s) {
        PLACEHOLDER = 8;
        this.target = s;
    }

    public DelegatingObserver(BaseCalendarViewModel s) {
        PLACEHOLDER = 3;
        this.target = s;
    }

    public DelegatingObserver(FormsViewModel s) {
        PLACEHOLDER = 6;
        this.target = s;
    }

    public DelegatingObserver(BaseBindingFragment2 s) {
        PLACEHOLDER = 5;
        this.target = s;
    }
}
