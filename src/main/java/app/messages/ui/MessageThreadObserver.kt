/*
 * Handles several LiveData streams of the message thread screen in one observer type, where the
 * case id fixed at construction decides what each value means. The cases cover leaving the screen,
 * feeding the recipients adapter, queuing a worker for a message id, adding recipient chips and
 * showing error snackbars. The worker's WorkInfo is watched by a new instance whose case falls to
 * the final branch.
 */
package app.messages.ui

import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import app.base3.Event
import app.base3.showStatusSnackbar
import app.clicks2.ClickHandler
import app.messages.model.RecipientUI
import com.branelor.duquoinil.R
import com.branelor.rooms.message_thread.ui.MessageThreadFragment
import com.branelor.app.submit_assignment.worker.AssignmentMessageThreadWorker
import com.google.android.material.chip.Chip

class MessageThreadObserver(
    private val fragment: MessageThreadFragment,
    private val caseId: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any case id beyond 5, such as the 6 used for work info, lands in the last branch, which
        // casts the value to WorkInfo.
        when (caseId) {
            0 -> {
                NavHostFragment.findNavController(fragment).navigateUp()
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.recipientsAdapter.submitList(value as List<RecipientUI>?)
            }

            2 -> {
                value as String?
                val request = OneTimeWorkRequest.Builder(AssignmentMessageThreadWorker::class.java).run {
                    // The message id goes into the worker input under "message_id" and may be
                    // null.
                    val inputData = Data(hashMapOf<String, Any?>("message_id" to value))
                    Data.toByteArrayInternal(inputData)
                    setInputData(inputData)
                    build()
                }
                fragment.workManager.value.run {
                    enqueue(request)
                    // Observation is tied to the view lifecycle, so it stops when the fragment's
                    // view is destroyed.
                    getWorkInfoByIdLiveData(request.id).observe(
                        fragment.viewLifecycleOwner,
                        MessageThreadObserver(fragment, 6)
                    )
                }
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                (value as List<RecipientUI>?)?.let { recipients ->
                    for (recipient in recipients) {

                        // A recipient is skipped when a chip already carries its id as tag; with
                        // chips tagged a and b, a list of a, b and c adds only c.
                        if (fragment.binding.chipGroup.run {
                            for (position in 0 until childCount) {
                                if (getChildAt(position).tag == recipient.id) {
                                    return@run true
                                }
                            }
                            false
                        })
                            continue

                        (fragment.layoutInflater ?: fragment.onGetLayoutInflater(null)).inflate(
                            R.layout.input_chip,
                            fragment.binding.chipGroup,
                            false
                        ).run {
                            (this as Chip).apply {
                                tag = recipient.id
                                text = recipient.fullName
                                isClickable = false
                                isCheckable = false
                                setOnCloseIconClickListener(
                                    ClickHandler(fragment, recipient, this)
                                )
                                fragment.binding.chipGroup
                                    .addView(this)
                            }
                        }
                    }

                    // This runs after the loop even when no chip was added, but not when the list
                    // is null.
                    fragment.binding.messageEditText.apply {
                        hint = ""
                        setText("")
                        clearFocus()
                    }

                }
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                (value as Event<Boolean>?)?.getContentIfNotHandled()?.takeIf { it }
                    ?.let {
                        fragment.binding.root.showStatusSnackbar(
                            fragment.getString(R.string.error_banner_content),
                            true
                        )
                    }
            }

            5 -> {
                @Suppress("UNCHECKED_CAST")
                (value as Event<Boolean>?)?.getContentIfNotHandled()?.takeIf { it }
                    ?.let {
                        fragment.binding.root.showStatusSnackbar(
                            fragment.getString(R.string.error_create_thread_banner_content),
                            true
                        )
                        // Leaves the screen only after the thread-creation error snackbar is
                        // shown.
                        NavHostFragment.findNavController(fragment).navigateUp()
                    }
            }

            else -> {
                val item = value as WorkInfo
                // Only a failed run raises the error state, and other states pass without effect.
                if (item.state == WorkInfo.State.FAILED) {
                    fragment.viewModel.showErrorState.value = Event(true)
                }
            }
        }
    }
}
