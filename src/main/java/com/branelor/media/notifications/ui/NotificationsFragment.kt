/*
 * Screen that shows notifications from NotificationsViewModel: its paged list is fed into the
 * adapter, pull-to-refresh asks the model to reload, and its loading events drive the refresh
 * spinner.
 */
package com.branelor.media.notifications.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.api.provider.Resource
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import app.notifications.ui.NotificationsAdapter
import app.notifications.ui.NotificationsViewModel
import notificationsbinding.NotificationsFragmentBinding

class NotificationsFragment : BaseBindingFragment2<NotificationsFragmentBinding>() {

    val notificationsViewModel: NotificationsViewModel by viewModels { viewModelFactory }
    /**
     * Created in initAdapter, which must run before setupViews, or reading this lateinit field
     * throws.
     */
    private lateinit var adapter: NotificationsAdapter

    override val layoutId = R.layout.notifications_fragment

    override fun getScopeViewModel(): BaseViewModel = notificationsViewModel

    override fun bindViewModel() {
        dataBinding.notificationsViewModel = notificationsViewModel
    }

    override fun initAdapter() {
        adapter = NotificationsAdapter()
    }

    override fun setupViews() {
        with(dataBinding) {
            rvNotifications.adapter = adapter
            swRefreshNotifications.setOnRefreshListener {
                // Qualified so it reaches the fragment's view model, not the binding variable of
                // the same name that the with receiver exposes.
                this@NotificationsFragment.notificationsViewModel.refresh()
            }
        }
        // Each new paged list replaces the adapter's contents; the pull indicator turns while the
        // list (re)loads.
        notificationsViewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        notificationsViewModel.events.observe(viewLifecycleOwner) {
            // Any other event, including an error, stops the spinner.
            dataBinding.swRefreshNotifications.isRefreshing = it is Resource.ApiResultLoading
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
