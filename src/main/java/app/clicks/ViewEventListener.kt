/*
 * Handles toolbar menu clicks, pull-to-refresh, tab selection, scroll changes and search-view
 * closing for many screens in one class. Each public constructor records a kind code next to its
 * target, and each callback casts target back to the type it expects without checking kind first.
 * So the listener should be registered only on callbacks that fit the constructor used. Menu
 * clicks mostly open a filter dialog seeded with the view model's current list and selection, or
 * flip a loading-state flag. Refresh signals the screen's view model.
 */
package app.clicks

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.di.providers.OrganizationItem
import app.dining.list.DiningClearSelectionAction
import app.dining.list.DiningItemSelectAction
import app.events.ui.ClearSelectionFunction
import app.events.ui.SelectEventFunction
import app.filters.FiltersDialogFragment
import app.home.combined.CombinedFeedFilterDismissAction
import app.home.combined.CombinedFeedFilterSelectAction
import app.livefeed.LiveFeedFilterDismissAction
import app.livefeed.LiveFeedFilterSelectAction
import app.main.activity.MainActivityViewModel
import app.news.ui.NewsFragmentClearLambda
import app.news.ui.NewsFragmentSelectLambda
import app.selection.SelectionDialog
import app.staff.observers.StaffFilterDismissAction
import app.staff.observers.StaffFilterSelectAction
import app.staff.observers.StaffQueryTextListener
import app.staff.observers.StaffSearchExpandListener
import com.branelor.app.documents.ui.DocumentsDetailFragment
import com.branelor.app.home.combined.ui.CombinedFeedFragment
import com.branelor.app.home.ui.HomeFragment
import com.branelor.app.live_feed.ui.LiveFeedFragment
import com.branelor.duquoinil.R
import com.branelor.media.athletics.ui.AthleticsFragment
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.notifications.ui.NotificationsFragment
import com.branelor.media.staff.ui.StaffFragment

/** Shared listener; [kind] tells which constructor was used and so what [target] is. */
class ViewEventListener
private constructor(
    val kind: Int,
    val target: Any,
) :
    Toolbar.OnMenuItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    com.google.android.material.tabs.TabLayout.OnTabSelectedListener,
    NestedScrollView.OnScrollChangeListener,
    SearchView.OnCloseListener {

    // onRefresh and onMenuItemClick switch on these numbers, so a new target type needs an unused
    // number and a branch in each callback it serves.
    constructor(target: View) : this(5, target)
    constructor(target: ViewPager2) : this(3, target)
    constructor(target: DocumentsDetailFragment) : this(0, target)
    constructor(target: CombinedFeedFragment) : this(1, target)
    constructor(target: HomeFragment) : this(2, target)
    constructor(target: LiveFeedFragment) : this(4, target)
    constructor(target: AthleticsFragment) : this(6, target)
    constructor(target: DiningFragment) : this(7, target)
    constructor(target: EventsFragment) : this(8, target)
    constructor(target: NewsFragment) : this(9, target)
    constructor(target: NotificationsFragment) : this(10, target)
    constructor(target: StaffFragment) : this(11, target)
    constructor(target: SelectionDialog<*>) : this(12, target)

    // Used with a View target (kind 5). Once content scrolls, the target is lifted to elevation
    // 20, and at the very top it drops back to 0. For example, scrollY 120 gives 20f and a return
    // to 0 gives 0f. The inequality checks skip redundant setter calls on the scroll events in
    // between.
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when {
            scrollY > 0 && (target as View).elevation != 20f -> (target as View).elevation = 20f

            scrollY == 0 && (target as View).elevation != 0f -> (target as View).elevation = 0f
        }
    }

    // Kind 3 pages its ViewPager2 to the chosen tab.
    override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
        (target as ViewPager2).currentItem = tab.position
    }

    // Only selection matters; leaving or reselecting a tab does nothing.
    override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) = Unit

    override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) = Unit

    // Kind 2 (HomeFragment) signals its view model by setting refreshEvent. Every other kind is
    // cast to NotificationsFragment and asks its view model to refresh.
    override fun onRefresh() {
        when (kind) {
            2 -> {
                (target as HomeFragment)
                val viewModel = target.viewModel
                viewModel.refreshEvent.value = Unit
            }

            else -> {
                (target as NotificationsFragment)
                target.notificationsViewModel.refresh()
            }
        }
    }

    // Runs when the search view in a SelectionDialog closes, swapping the search panel back for
    // the header.
    override fun onClose(): Boolean {
        (target as SelectionDialog<*>)
        val binding = target.binding
        binding.header.visibility = View.VISIBLE
        binding.searchPanel.visibility = View.GONE
        // Returning false lets SearchView carry on with its own close handling as well.
        return false
    }

    // Each branch checks the item id first, so a toolbar's other items pass through without
    // action.
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                target as DocumentsDetailFragment

                if (item.itemId == R.id.menu_more) {
                    val viewModel = target.viewModel
                    // The file is taken from the fragment's navigation arguments and passed
                    // unchanged to the share screen in the action's Bundle.
                    val file = target.args.value.file

                    viewModel.navigate(
                        DocumentsDetailToShareAction(
                            file
                        )
                    )
                }
            }
            1 -> {
                target as CombinedFeedFragment
                if (item.itemId == R.id.live_feed_filter) {
                    // A null filter list becomes an empty array and a missing selection becomes
                    // -1L, so the dialog still gets values before the view model has loaded.
                    SelectionDialog.show(
                        target.childFragmentManager,
                        "Select Filter",
                        target.viewModel.filters.value?.toTypedArray() ?: emptyArray(),
                        target.viewModel.selectedFilter.value?.id ?: -1L,
                        onSelectionConsumer = CombinedFeedFilterSelectAction(target),
                        onDismissCallback = CombinedFeedFilterDismissAction(target)
                    )
                }
            }
            4 -> {
                target as LiveFeedFragment
                if (item.itemId == R.id.live_feed_filter) {
                    // -1L is sent when no category is selected.
                    val selectedId = target.viewModel.selectedCategory.value?.id ?: -1L

                    // Callbacks and arguments are both attached before show, so the dialog has its
                    // handlers and filters when it is created.
                    FiltersDialogFragment().apply {
                        onSelected = LiveFeedFilterSelectAction(target)
                        onDismiss = LiveFeedFilterDismissAction(target)
                    }.apply {
                        arguments = Bundle().apply {
                            // Stored under "filters" and "selected_filter_id". The Dining, Events
                            // and News branches below use the same two keys. A null category list
                            // becomes an empty array.
                            putSerializable(
                                "filters",
                                target.viewModel.categories.value?.map { category ->
                                    target.viewModel.mapper.map(category.id, category.name)
                                }?.toTypedArray() ?: emptyArray<OrganizationItem>()
                            )
                            putLong("selected_filter_id", selectedId)
                        }
                    }.show(target.childFragmentManager, FiltersDialogFragment::class.java.simpleName)
                }
            }
            6 -> {
                target as AthleticsFragment
                if (item.itemId == R.id.athletics_menu_calendar) {
                    // Flips the first flag of the loading-state pair and sets the second to true,
                    // so (false, false) becomes (true, true). If loadingState has no value yet,
                    // null is written.
                    target.viewModel.mutableLoadingState.value =
                        target.viewModel.loadingState.value?.let {
                            Pair(!it.first, true)
                        }
                }
            }
            7 -> {
                target as DiningFragment

                if (item.itemId == R.id.menu_filter) {

                    // A null menusData is replaced by an empty list before mapping, and a missing
                    // menu selection is sent as -1L.
                    val selectedCategoryId = target.viewModel.selectedMenu.value?.id ?: -1L

                    FiltersDialogFragment().apply {
                        onSelected = DiningItemSelectAction(target)
                        onDismiss = DiningClearSelectionAction(target)
                    }.apply {
                        arguments = Bundle().apply {
                            putSerializable(
                                "filters",
                                (target.viewModel.menusData.value ?: ArrayList()).map {
                                    target.viewModel.mapper.map(it.id, it.name)
                                }.toTypedArray()
                            )
                            putLong("selected_filter_id", selectedCategoryId)
                        }
                    }.show(target.childFragmentManager, FiltersDialogFragment::class.java.simpleName)
                }
            }
            8 -> {
                target as EventsFragment

                // Events has two menu actions: the filter dialog, and a calendar toggle built like
                // the athletics one.
                when (item.itemId) {
                    R.id.events_filter -> {
                        val selectedId = target.eventsViewModel.selectedEventLive.value?.id ?: -1L

                        FiltersDialogFragment().apply {
                            onSelected = SelectEventFunction(target)
                            onDismiss = ClearSelectionFunction(target)
                        }.apply {
                            arguments = Bundle().apply {
                                putSerializable(
                                    "filters",
                                    (target.eventsViewModel.eventList.value ?: ArrayList()).map {
                                        target.eventsViewModel.mapper.map(it.id, it.name)
                                    }.toTypedArray()
                                )
                                putLong("selected_filter_id", selectedId)
                            }
                        }.show(target.childFragmentManager, FiltersDialogFragment::class.java.simpleName)
                    }
                    R.id.menu_calendar -> {
                        // Reads the current pair from loadingStateLive and writes the flipped
                        // result to loadingState, so (true, false) becomes (false, true).
                        target.eventsViewModel.loadingState.value =
                            target.eventsViewModel.loadingStateLive.value?.let {
                                Pair(!it.first, true)
                            }
                    }
                }
            }
            9 -> {
                target as NewsFragment

                if (item.itemId == R.id.news_menu_filter) {
                    val selectedId = target.newsViewModel.selectedNewsItem.value?.id ?: -1L

                    FiltersDialogFragment().apply {
                        onSelected = NewsFragmentSelectLambda(target)
                        onDismiss = NewsFragmentClearLambda(target)
                    }.apply {
                        arguments = Bundle().apply {
                            putSerializable(
                                "filters",
                                (target.newsViewModel.newsList.value ?: ArrayList()).map {
                                    // Unlike the other filter branches, items here are built
                                    // directly as OrganizationItem rather than through a view
                                    // model mapper.
                                    OrganizationItem(it.id, it.name)
                                }.toTypedArray()
                            )
                            putLong("selected_filter_id", selectedId)
                        }
                    }.show(target.childFragmentManager, FiltersDialogFragment::class.java.simpleName)
                }
            }
            else -> {
                // Any kind without a branch above falls through to here and is cast to
                // StaffFragment; kind 11 is the one built for this.
                target as StaffFragment
                when (item.itemId) {
                    R.id.menu_search -> {
                        // Stored on the fragment, which is what the two listeners attached below
                        // receive.
                        target.searchItem = item
                        target.searchView = target.searchItem.actionView as SearchView
                        // Binds the search view to the searchable configuration that the system
                        // search service holds for the host activity's component.
                        target.searchView.setSearchableInfo(
                            (target.requireActivity()
                                .getSystemService(Context.SEARCH_SERVICE) as SearchManager)
                                .getSearchableInfo(target.requireActivity().componentName)
                        )

                        target.searchItem.setOnActionExpandListener(StaffSearchExpandListener(target))
                        target.searchView.setOnQueryTextListener(StaffQueryTextListener(target))
                    }
                    R.id.menu_filter -> {
                        // Follows the same SelectionDialog route as the combined feed branch, but
                        // takes its title from string resources and its items from filterItems().
                        SelectionDialog.show(
                            target.childFragmentManager,
                            target.resources.getString(R.string.staff_filter_title),
                            target.viewModel.filterItems(),
                            target.viewModel.selectedFilter.value?.id ?: -1L,
                            onSelectionConsumer = StaffFilterSelectAction(target),
                            onDismissCallback = StaffFilterDismissAction(target)
                        )
                    }
                }
            }
        }
        // Returns true for every item, so the toolbar treats each click as handled even when no
        // branch matched its id.
        return true
    }
}
