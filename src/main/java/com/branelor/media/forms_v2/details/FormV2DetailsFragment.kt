package com.branelor.media.forms_v2.details

import android.os.Build
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.base3.BaseBindingFragment2
import app.base3.BaseViewModel
import app.base3.EventObserver
import app.base3.showStatusSnackbarRes
import app.questions.ui.QuestionsAdapter
import app.questions.ui.FormV2DetailsFragmentArgs
import app.questions.ui.FormV2DetailsViewModel
import app.questions.ui.InsetsListener
import app.questions.ui.ScrollListener
import app.questions.ui.clearFocus
import app.questions.ui.scrollToFocus
import com.branelor.duquoinil.R
import com.branelor.duquoinil.databinding.FormV2DetailsFragmentBinding
import kotlinx.coroutines.launch

/**
 * The questions of one v2 form ("form" argument). The question at the top of the list is the
 * selected one; continue brings the first open required question forward; submit sends the
 * answers once every required question is answered, and goes back with the form's name as the
 * "formResult".
 */
class FormV2DetailsFragment : BaseBindingFragment2<FormV2DetailsFragmentBinding>() {

    internal val formV2ViewModel: FormV2DetailsViewModel by viewModels { viewModelFactory }
    private val args: FormV2DetailsFragmentArgs by navArgs()
    private lateinit var adapter: QuestionsAdapter

    // Set while the list scrolls, so the question at the top is selected once it stops
    var scrolled = false
    // Set once the form has been sent, after which the buttons stay as they are
    var formSent = false

    /**
     * The recycler must use a LinearLayoutManager; with any other, this cast throws.
     */
    private val layoutManager get() = binding.questionsRecycler.layoutManager as LinearLayoutManager
    /**
     * A question counts as first only once it is fully shown; -1 when none is.
     */
    val firstVisiblePosition: Int get() = layoutManager.findFirstCompletelyVisibleItemPosition()
    val lastVisiblePosition: Int get() = layoutManager.findLastVisibleItemPosition()

    override val layoutId: Int get() = R.layout.form_v2_details_fragment

    override fun getScopeViewModel(): BaseViewModel = formV2ViewModel

    override fun setupViews() {
        binding.header.text = args.form.name
        adapter = QuestionsAdapter(formV2ViewModel)
        binding.questionsRecycler.adapter = adapter
        binding.questionsRecycler.addOnScrollListener(ScrollListener(this))
        // The insets listener is set only from API 30 up; older devices get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) binding.root.setOnApplyWindowInsetsListener(InsetsListener(this))
        binding.continueButton.setOnClickListener { lifecycleScope.launch { clearFocus(it) } }
        binding.submitButton.setOnClickListener {
            // Until every required question is answered, submit does what continue does. A null
            // canSubmit counts as not ready.
            if (formV2ViewModel.canSubmit.value == true) formV2ViewModel.submit() else lifecycleScope.launch { clearFocus(it) }
        }
    }

    override fun setupObservers() {
        formV2ViewModel.questions.observe(viewLifecycleOwner) { questions ->
            adapter.questions = questions
            // A form with one question, or none, shows submit straight away; longer forms start
            // with continue.
            binding.submitButton.isVisible = questions.size <= 1
            binding.continueButton.isVisible = questions.size > 1
            // Each new list selects its first question again.
            if (questions.isNotEmpty()) formV2ViewModel.selectQuestionAt(0)
        }
        formV2ViewModel.requiredQuestionEvent.observe(viewLifecycleOwner, EventObserver {
            lifecycleScope.launch { scrollToFocus(binding.root) }
        })
        formV2ViewModel.formSubmittedEvent.observe(viewLifecycleOwner, EventObserver { sent ->
            if (sent) {
                formSent = true
                // The result is stored in the previous entry's SavedStateHandle before leaving, so
                // the screen below can read it as "formResult".
                findNavController().previousBackStackEntry?.savedStateHandle?.set("formResult", args.form.name)
                findNavController().navigateUp()
            } else {
                binding.root.showStatusSnackbarRes(R.string.form_not_sent, isError = true)
            }
        })
        // Loads only when nothing is held yet. After the view is recreated, the view model still
        // has the questions.
        if (formV2ViewModel.questions.value == null) formV2ViewModel.loadForm(args.form)
    }
}
