/*
 * Binds the thread list's view model to the layout and hands it to the list adapter; each page of
 * threads goes through DelegatingObserver, given this fragment, and the create button's taps go to
 * ClickDispatcher.
 */
package com.branelor.rooms.messages.list.ui

import androidx.fragment.app.viewModels
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.clicks.ClickDispatcher
import app.databinding2.ChatFragmentBinding
import app.menu.schools.DelegatingObserver
import com.branelor.duquoinil.R
import messages.MessagesListAdapter
import messages.MessagesListViewModel

/**
 * The selected class's chat threads; a row opens its thread, the create button a new one.
 */
class MessagesListFragment : BaseBindingFragment2<ChatFragmentBinding>() {

    val viewModel: MessagesListViewModel by viewModels { viewModelFactory }

    lateinit var adapter: MessagesListAdapter

    override val layoutId: Int get() = R.layout.messages_list_fragment

    override fun bindViewModel() {
        binding.viewModel = viewModel
    }

    override fun setupViews() {
        adapter = MessagesListAdapter(viewModel)
        binding.rvMessages.adapter = adapter
        binding.btnCreateChat.setOnClickListener(ClickDispatcher(this))
        // Observed with the view's lifecycle, so no page reaches the list after the view is
        // destroyed.
        viewModel.pagedList.observe(viewLifecycleOwner, DelegatingObserver(this))
    }

    /**
     * The base class gets the same view model instance the layout is bound to.
     */
    override fun getScopeViewModel(): BaseViewModel = viewModel
}
