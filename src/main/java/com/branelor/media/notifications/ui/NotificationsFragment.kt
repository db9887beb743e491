package com.branelor.media.notifications.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import app.notifications.ui.NotificationsAdapter
import app.notifications.ui.NotificationsViewModel
import notificationsbinding.NotificationsFragmentBinding

class NotificationsFragment : BaseBindingFragment2<NotificationsFragmentBinding>() {

    private val notificationsViewModel: NotificationsViewModel by viewModels { viewModelFactory }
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
                this@NotificationsFragment.notificationsViewModel.refresh()
            }
        }
        // Each new paged list replaces the adapter's contents; the registration status and events
        // are forwarded so the adapter can change its rows.
        notificationsViewModel.pagedList.observe(viewLifecycleOwner) { adapter.submitList(it) }
        notificationsViewModel.organizationStatus.observe(viewLifecycleOwner) { adapter.setFeedRegistered(it) }
        // peekContent reads the event without consuming it, so it is delivered again after the
        // view is recreated.
        notificationsViewModel.events.observe(viewLifecycleOwner) { adapter.onEvent(it.peekContent()) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
