/*
 * Lists the members of one message thread in a recycler view. The thread id comes from the
 * navigation arguments and is handed to MessagesThreadMembersViewModel in loadMembers. Its
 * participantList is observed for the view's lifetime and each list is submitted to
 * MembersAdapter, while the toolbar's navigation button goes back up the navigation stack.
 */
package com.branelor.rooms.message_thread.ui

import app.messaging.adapters.MembersAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import com.branelor.duquoinil.R
import app.databinding.AppBarRecyclerBinding
import app.messages.ui.MessagesThreadMembersFragmentArgs
import app.messages.ui.MessagesThreadMembersViewModel

class MessagesThreadMembersFragment :
    BaseBindingFragment2<AppBarRecyclerBinding>() {

    val membersViewModel: MessagesThreadMembersViewModel by viewModels(factoryProducer = { createViewModelFactory() })

    private val navigationArgs by navArgs<MessagesThreadMembersFragmentArgs>()

    override fun onViewCreated() {
        val membersAdapter = MembersAdapter()

        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, so a
        // recreated view does not get double updates.
        membersViewModel.participantList.observe(viewLifecycleOwner, membersAdapter::submitList)
        binding.recycler.adapter = membersAdapter
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    }

    override fun getScopeViewModel(): BaseViewModel = membersViewModel

    override fun loadMembers() {
        membersViewModel.setThreadId(navigationArgs.threadId)
    }

    override val layoutId: Int get() = R.layout.messages_thread_members_fragment
}
