/*
 * Drives FormV2DetailsViewModel with a FormsV2Api object whose only working call returns elements
 * for each form id, and an OrganizationsApi whose calls all throw. After loadForm and an idle main
 * looper, questions holds the form's elements in position order. The tests then select questions
 * and answer them, either through the options directly or through the adapter's holder and action
 * objects. Each step checks canSubmit, selectedQuestion, nextIndex and isLastQuestion.
 */
package app.questions.ui

import android.view.LayoutInflater
import androidx.room.Room
import app.network.interceptor.UrlPlaceholderInterceptor
import app.questions.model.Question
import app.organizations.api.OrganizationsApi
import app.organizations.repository.OrganizationRepository
import com.branelor.db.BlackHatDb
import com.branelor.duquoinil.databinding.QuestionSelectionItemBinding
import com.branelor.media.forms_v2.provider.domain.models.FormV2
import com.branelor.media.forms_v2.provider.repository.models.ElementChoiceDTO
import com.branelor.media.forms_v2.provider.repository.models.FormElementDTO
import com.branelor.media.forms_v2.provider.repository.models.FormsResponseDTO
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormBody
import com.branelor.media.forms_v2.provider.repository.models.SubmitFormResponse
import com.github.jasminb.jsonapi.JSONAPIDocument
import forms2.FormsV2Repository
import formsapi.FormsV2Api
import mappers.FormsV2Mapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import preferences.SharedPreferencesStore
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class FormV2DetailsViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(app, BlackHatDb::class.java).allowMainThreadQueries().build()

    /**
     * Choice ids are 1-based strings by index, so the first choice gets "1" and the second "2".
     */
    private fun element(id: String, position: Int, type: String, required: Boolean, vararg choices: String) = FormElementDTO().apply {
        this.id = id; title = "Question $id"; this.position = position; elementType = type; isRequired = required
        elementChoices = choices.mapIndexed { i, c -> ElementChoiceDTO().apply { this.id = "${i + 1}"; title = c } }
    }

    private val api = object : FormsV2Api {
        override suspend fun getForms(search: String, page: Int, size: Int): Response<JSONAPIDocument<List<FormsResponseDTO>>> = error("unused")
        // Form f1's elements are listed out of position order, so reading q1 first shows the view
        // model sorts them by position.
        override suspend fun getFormElements(formId: String) = Response.success(if (formId == "f2") listOf(
            element("q3", 1, "dropdown", true, "Bus", "Car"),
            element("q4", 2, "multiple_selection", true, "Chess", "Drama"),
        ) else listOf(
            element("q2", 2, "text", false),
            element("q1", 1, "radio", true, "Yes", "No"),
        ))
        override suspend fun submitForm(formId: String, body: SubmitFormBody): Response<SubmitFormResponse> = error("unused")
    }

    private val viewModel = FormV2DetailsViewModel(
        OrganizationRepository(object : OrganizationsApi {
            override suspend fun fetchLanguages(parentOrgId: Long) = error("unused")
            override suspend fun fetchSecondaryOrganizations(parentOrgId: Long) = error("unused")
        }, db.sectionDao(), SharedPreferencesStore(app), UrlPlaceholderInterceptor(), 550L),
        FormsV2Repository(api, FormsV2Mapper()),
        ElementChoiceMapper()
    )

    @After fun close() = db.close()

    @Test fun theFormCanBeSentOnlyOnceEveryRequiredQuestionIsAnswered() {
        viewModel.loadForm(FormV2("f1", "Field trip"))
        // Runs the posted load so that questions is set before it is read.
        ShadowLooper.idleMainLooper()
        // Destructures the first two questions; f1 has only these two.
        val (required, optional) = viewModel.questions.value!!
        assertEquals("q1", required.element.id)

        // The unanswered required question is brought forward first
        viewModel.focusFirstIncompleteRequired()
        assertEquals(required, viewModel.selectedQuestion.value)
        // nextIndex is 1 while the first question is selected.
        assertEquals(1, viewModel.nextIndex.value)
        assertEquals(false, viewModel.canSubmit.value)
        assertEquals(false, viewModel.isLastQuestion.value)

        // The option is marked directly on the model, and the view model is told afterwards
        // through notifyQuestionChanged.
        required.options.first().selected = true
        viewModel.notifyQuestionChanged(required)
        assertEquals(true, viewModel.canSubmit.value)

        // The optional last question needs no answer
        viewModel.selectQuestionAt(1)
        assertEquals(optional, viewModel.selectedQuestion.value)
        assertEquals(true, viewModel.isLastQuestion.value)
        assertEquals(true, viewModel.canSubmit.value)

        // Nothing incomplete is left: the selection stays where it is
        viewModel.focusFirstIncompleteRequired()
        assertEquals(optional, viewModel.selectedQuestion.value)
        viewModel.selectQuestionAt(0)
        // canSubmit stays true when going back, since it follows the answers and not the
        // selection.
        assertEquals(true, viewModel.canSubmit.value)
    }

    @Test fun aDropDownOrSeveralChoiceTapAnswersItsQuestionAtOnce() {
        viewModel.loadForm(FormV2("f2", "Ride"))
        ShadowLooper.idleMainLooper()
        val (dropDown, several) = viewModel.questions.value!!
        // The adapter, its holder and the two action objects are used without any RecyclerView.
        val wrapper = QuestionsAdapter(viewModel)
        val state = wrapper.SelectionHolder(QuestionSelectionItemBinding.inflate(LayoutInflater.from(app)))
        // Toggles options of the several-choice question through the holder built above.
        val toggle = SelectionToggleAction(wrapper, several as Question.MultipleSelectionQuestion, state)
        viewModel.selectQuestionAt(1)
        // The first tap selects the first choice while that question is selected.
        toggle(several.options.first())
        // The drop-down's choice answers the last required question left
        viewModel.selectQuestionAt(0)
        val choose = SingleChoiceSelectAction(wrapper, dropDown as Question.SingleChoiceQuestion)
        // Choosing the drop-down's first option leaves both required questions answered.
        choose(dropDown.options.first())
        assertEquals(true, viewModel.canSubmit.value)
        // And so does a choice of several, taken back and made again
        viewModel.selectQuestionAt(1)
        toggle(several.options.first())
        // A second tap on the same choice unselects it, leaving the several-choice question with
        // no answer.
        assertEquals(false, viewModel.canSubmit.value)
        toggle(several.options.first())
        assertEquals(true, viewModel.canSubmit.value)
        // The drop-down's chosen option tapped again is unchosen
        viewModel.selectQuestionAt(0)
        choose(dropDown.options.first())
        // Choosing the option that is already chosen clears it, so the drop-down is unanswered
        // again and the form cannot be sent.
        assertEquals(false, viewModel.canSubmit.value)
    }
}
