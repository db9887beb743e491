/*
 * Runs a chat thread screen. Navigation arguments may pick an existing thread, and setupViews
 * wires the adapters, message input, back handling and observers on the view model's state.
 * Messages show in a reversed vertical list. Sending either creates a thread or sends over the
 * socket, depending on createThreadOnSend. Most observers are MessageThreadObserver instances told
 * apart by an integer, and onDestroyView stops the thread socket.
 */
package com.branelor.rooms.message_thread.ui

import app.messaging.adapters.MessageThreadAdapter
import app.messaging.adapters.RecipientsAdapter
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.EventObserver
import app.clicks.ClickDispatcher
import com.branelor.duquoinil.R
import app.databinding.MessageThreadHeaderBinding
import mappers.TextInputHolder
import kotlinx.coroutines.launch
import app.messages.ui.MessageFocusChangeListener
import app.messages.ui.MessageOptionsSheet
import app.messages.ui.CreateChatThreadCoroutine
import app.messages.ui.MessageThreadFragmentArgs
import app.messages.ui.MessageThreadObserver
import app.messages.ui.SendSocketMessageSuspend
import app.messages.ui.MessagesObserver
import androidx.work.WorkManager
import extensions.isTrue

class MessageThreadFragment : BaseBindingFragment2<MessageThreadHeaderBinding>() {

    val viewModel: MessageThreadViewModel by viewModels { viewModelFactory }

    private val navArgs by navArgs<MessageThreadFragmentArgs>()

    /**
     * Lazy, so requireContext runs only on first use; that use must come while the fragment is
     * attached, or requireContext throws.
     */
    val workManager: Lazy<WorkManager> = lazy {
        WorkManager.getInstance(requireContext())
    }

    lateinit var recipientsAdapter: RecipientsAdapter
    lateinit var messagesThreadAdapter: MessageThreadAdapter

    /**
     * Acts only when a thread argument is present: mode becomes ExistingThread, the search query
     * becomes the thread name, and then the thread is selected. Without one, view model state is
     * left as it is.
     */
    override fun setupArguments() {
        navArgs.thread?.let {
            viewModel.run {
                threadModeState.value = MessageThreadViewModel.ThreadMode.ExistingThread
                searchQueryState.value = it.threadName()
                selectThread(it)
            }
        }
    }

    override fun setupViews() {
        messagesThreadAdapter = MessageThreadAdapter(viewModel)

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With reverseLayout the adapter's position 0 is drawn at the bottom, and later positions
        // stack upward.
        linearLayoutManager.reverseLayout = true
        binding.run {
            membersList.adapter = messagesThreadAdapter
            membersList.layoutManager = linearLayoutManager
        }

        recipientsAdapter = RecipientsAdapter(viewModel)
        binding.threadList.adapter = recipientsAdapter

        binding.messageEditText.onFocusChangeListener = MessageFocusChangeListener(this)

        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // When the input has focus and the members list holds at least one entry, back
                    // clears focus and switches to the creating-thread state instead of leaving
                    // the screen.
                    if (binding.messageEditText.hasFocus() && viewModel.membersLiveData.value?.isNotEmpty().isTrue()) {
                        binding.messageEditText.clearFocus()
                        viewModel.setCreatingThread()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        )

        binding.toolbar.setOnClickListener(ClickDispatcher(this))

        // The second argument selects which observer callback runs
        viewModel.navigateUpEventLive.observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 0)
        )

        // Each submitted message is handled in a coroutine on the view model's scope, so the work
        // outlives the fragment's view.
        TextInputHolder(binding.messageInputLayout) { message ->
            if (viewModel.createThreadOnSend.value) {
                viewModel.viewModelScope.launch {
                    CreateChatThreadCoroutine(viewModel, message)
                }
            } else viewModel.viewModelScope.launch {
                SendSocketMessageSuspend(viewModel, message).invokeSuspend()
            }
        }

        viewModel.membersLiveData.observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 1)
        )

        viewModel.pagedMessages.observe(viewLifecycleOwner, MessagesObserver(this,linearLayoutManager))

        viewModel.sentMessageId.observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 2)
        )

        // For each resend event, builds delete and resend actions for that message and shows them
        // in a MessageOptionsSheet tagged with its class name on the child fragment manager.
        viewModel.resendMessageEvent.observe(viewLifecycleOwner, EventObserver {
            val deleteMessageAction = DeleteMessageAction(
                this@MessageThreadFragment,
                it
            )
            val resendMessageAction = ResendMessageAction(
                this@MessageThreadFragment,
                it
            )
            MessageOptionsSheet().apply {
                onDeleteMessageSelected = deleteMessageAction
                onResendMessageSelected = resendMessageAction
            }.show(childFragmentManager, MessageOptionsSheet::class.simpleName)
        })

        // selectedMembers is turned into LiveData so it can be observed against the view lifecycle
        // like the other streams.
        viewModel.selectedMembers.asLiveData().observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 3)
        )

        viewModel.showError.observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 4)
        )

        viewModel.threadErrorEvent.observe(
            viewLifecycleOwner,
            MessageThreadObserver(this, 5)
        )
    }

    /**
     * The current thread's socket is stopped before the superclass call.
     */
    override fun onDestroyView() {
        viewModel.stopThreadSocket()
        super.onDestroyView()
    }

    override fun bindViewModel() {
        binding.apply {
            // this@MessageThreadFragment is needed because inside apply a bare viewModel names the
            // binding's property.
            viewModel = this@MessageThreadFragment.viewModel
            titleResId = R.style.TextAppearance_Branelor_H2
            altTitleResId = R.style.TextAppearance_Branelor_Body2
        }
    }

    override fun getScopeViewModel(): BaseViewModel = viewModel

    override val layoutId: Int get() = R.layout.message_thread_fragment

    companion object {
        const val defaultPosition = 0
    }
}
