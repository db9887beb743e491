/*
 * Holds the state of a form-answering screen. loadForm fetches the form's elements, sorts them by
 * position into questions and keeps the required ones with their list indexes. A question is
 * selected either from the screen through selectQuestionAt or by focusFirstIncompleteRequired.
 * Each selection works out again whether submit is allowed, whether the question is the last one
 * and, for an unanswered question, its 1-based place among the required ones. submit sends every
 * non-null answer and reports the outcome once through formSubmittedEvent; it needs loadForm to
 * have set form first.
 */
package app.questions.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.base3.BaseViewModel
import app.base3.Event
import app.questions.model.Question
import app.api.provider.Resource
import app.api.provider.onSuccess
import app.forms.repository.FormElementsRequest
import androidx.lifecycle.viewModelScope
import com.branelor.media.forms_v2.provider.repository.models.Data
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import forms2.SubmitFormFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.branelor.media.forms_v2.provider.domain.models.FormV2
import extensions.isTrue
import extensions.isValidId
import extensions.orFalse
import extensions.orZero
import forms2.FormsV2Repository
import kotlinx.coroutines.flow.filter
import app.organizations.repository.OrganizationRepository

internal class FormV2DetailsViewModel @Inject constructor(
    organizationRepository: OrganizationRepository,
    private val repository: FormsV2Repository,
    private val mapper: ElementChoiceMapper,
) : BaseViewModel() {

    /**
     * Only organizations whose id passes isValidId get through.
     */
    private val activeOrganizationInfoFlow =
        organizationRepository.currentSchool
            .filter { it.id.isValidId() }
            .asLiveData()

    private val _items = MutableLiveData<List<Any>>(arrayListOf())

    /**
     * Set by loadForm; submit reads form.id, so calling submit before loadForm throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var form: FormV2
    private val _requiredQuestionEvent: MutableLiveData<Event<RequiredQuestion>> = MutableLiveData()
    internal val requiredQuestionEvent: LiveData<Event<RequiredQuestion>> =
        _requiredQuestionEvent

    // A list of all the questions for this form
    private val _questions = MutableLiveData<List<Question>>()
    internal val questions: LiveData<List<Question>> = _questions

    // A currently selected question
    private val _selectedQuestion = MutableLiveData<Question>()

    val selectedQuestion: LiveData<Question> = _selectedQuestion

    // If the current selected question is the last question
    private val _isLastQuestion = MutableLiveData<Boolean>()
    internal val isLastQuestion: LiveData<Boolean> = _isLastQuestion

    private val _submitVisible = MutableLiveData<Boolean>()
    internal val submitVisible: LiveData<Boolean> = _submitVisible

    // Required questions for this form
    private val _requiredQuestions = MutableLiveData<List<RequiredQuestion>>()
    private val _requiredQuestionsLive: LiveData<List<RequiredQuestion>> = _requiredQuestions

    // Whether focusFirstIncompleteRequired found every required question answered
    private val _allRequiredAnswered = MutableLiveData(false)
    private val _allRequiredAnsweredLive: LiveData<Boolean> = _allRequiredAnswered

    // Can the form be submitted
    private val _canSubmit = MutableLiveData(false)
    internal val canSubmit: LiveData<Boolean> = _canSubmit

    private val _formSubmittedEvent = MutableLiveData<Event<Boolean>>()
    private val _formSubmittedEventLive: LiveData<Event<Boolean>> = _formSubmittedEvent

    // 1-based position of the selected question among the required questions
    private val _nextIndex = MutableLiveData<Int>()
    internal val nextIndex: LiveData<Int> = _nextIndex

    /**
     * Does nothing when the questions are not loaded yet or the question at position is already
     * selected; position must lie inside the list, because get throws for any other index.
     */
    internal fun selectQuestionAt(position: Int) {
        _questions.value?.get(position)?.let { question ->
            if (question != selectedQuestion.value) {
                question
            } else {
                null
            }
        }?.let { selectQuestion(it) }
    }

    internal fun setSubmitVisible(boolean: Boolean) {
        _submitVisible.value = boolean
    }

    /**
     * Scans the required questions in form order. An unanswered one is posted as
     * requiredQuestionEvent and then selected; otherwise only the all-answered flag turns true. An
     * empty or unloaded required list also counts as all answered.
     */
    internal fun focusFirstIncompleteRequired() {
        val firstIncompleteQuestion = _requiredQuestionsLive.value.orEmpty().firstOrNull {
            it.questionUI.isUnanswered
        }

        // Set before selectQuestion runs so that updateNavigationState reads the new flag when it
        // computes canSubmit.
        _allRequiredAnswered.value = firstIncompleteQuestion == null

        firstIncompleteQuestion?.let {
            // postValue delivers on the main thread later, so observers may get this event after
            // the selection below has been applied.
            _requiredQuestionEvent.postValue(Event(it))
            selectQuestion(it.questionUI)
        }
    }

    /**
     * Null clears the selection; canSubmit then becomes false.
     */
    private fun selectQuestion(question: Question?) {
        _selectedQuestion.value = question

        updateNavigationState(question)

        if (question?.isUnanswered.isTrue()) {
            // Example: required questions at list indexes 0, 3 and 5; selecting the one at 3 finds
            // entry 1, so nextIndex is 2. A question that is not required gives -1 + 1 = 0, and an
            // unloaded required list gives 0 + 1 = 1.
            _nextIndex.value = _requiredQuestionsLive.value?.indexOfFirst {
                it.questionUI == question
            }.orZero() + 1
        }
    }

    private fun updateNavigationState(question: Question?) {
        // Submit needs both the current question to be valid and the last computed all-answered
        // flag to be true.
        _canSubmit.value = question?.isValid.orFalse() && _allRequiredAnsweredLive.value == true
        // lastIndex is the question's 1-based position and currentIndex the question count. For
        // example, with 5 questions the one at index 4 gives 5 == 5. A question not in the list
        // gives 0, which matches only an empty or unloaded list.
        val lastIndex = (_questions.value?.indexOf(question) ?: -1) + 1
        val currentIndex = _questions.value?.size ?: 0
        _isLastQuestion.value = lastIndex == currentIndex
    }

    /**
     * Loads the form's questions, in their order; the required ones are kept apart with their
     * positions.
     */
    internal fun loadForm(form: FormV2) {
        this.form = form
        // Every emitted resource is collected, but only successes replace the questions; other
        // states leave the current lists in place.
        viewModelScope.launch {
            FormElementsRequest(repository, form.id).flow.collect { resource ->
                resource.onSuccess { elements ->
                    val questions = elements.sortedBy { it.position }.map { element ->
                        Question.of(element, mapper.mapChoices(element.elementChoices.orEmpty()))
                    }
                    _questions.value = questions
                    // The stored index is the question's place in the sorted questions list, not
                    // the element's position field.
                    _requiredQuestions.value = questions.mapIndexedNotNull { index, question ->
                        RequiredQuestion(question, index).takeIf { question.element.isRequired }
                    }
                }
            }
        }
    }

    /**
     * An answer changed: the selected question's state and whether all required ones are answered
     * are worked out again.
     */
    internal fun notifyQuestionChanged(question: Question) {
        // none returns true for an empty list, so a form with no required questions counts as
        // fully answered.
        _allRequiredAnswered.value = _requiredQuestionsLive.value.orEmpty().none { it.questionUI.isUnanswered }
        // Navigation state is refreshed only for the selected question, because canSubmit is based
        // on it.
        if (question == selectedQuestion.value) updateNavigationState(question)
    }

    /**
     * Sends the answers, keyed by question id; the result comes as formSubmittedEvent.
     */
    internal fun submit() {
        // Questions with no selected value are left out; if two questions share an element id,
        // toMap keeps the later answer.
        val answers = _questions.value.orEmpty().mapNotNull { q -> q.selectedValue()?.let { q.element.id to it } }.toMap()
        viewModelScope.launch {
            // Loading results are skipped; any other result sends one event, true only for
            // ApiResultSuccess.
            SubmitFormFlow(repository)(form.id, SubmitFormBody(Data("submissions", answers)), FlowCollector { result ->
                if (result !is Resource.ApiResultLoading) _formSubmittedEvent.value = Event(result is Resource.ApiResultSuccess)
            })
        }
    }

    internal val formSubmittedEvent: LiveData<Event<Boolean>> = _formSubmittedEventLive

    /**
     * Pairs a required question with its index in the full questions list.
     */
    internal data class RequiredQuestion(
        val questionUI: Question,
        val index: Int,
    )
}
