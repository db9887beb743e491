/*
 * Holds the state of a screen for turning in an assignment or messaging its teacher, each piece
 * kept in a private mutable LiveData or StateFlow behind a read-only view. Loading, submitting and
 * sending run as coroutine classes launched in viewModelScope and handed the view model itself;
 * the public mutable getters give them and the screen write access to the same holders. Edit
 * tracking compares draft with the typed response, the entered link and the attachment list.
 * onCleared stops the socket for the id in _currentSearch when one is set.
 */
package app.submitassignment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.AuthServiceUser
import app.assignment.AssignmentSubmissionQuestionMessage
import app.assignment.AssignmentSubmissionUI
import app.assignment.attachments.AttachmentUi
import app.attachments.AttachmentsRepository
import app.auth.AuthRepository
import app.base3.BaseViewModel
import app.base3.Event
import app.classes.repository.ClassesRepository
import app.classes.remote.ClassDataSources
import app.messages.thread.MessagesThreadRepository
import app.rooms.RoomsInfo
import app.rooms.RoomsInfoRepository
import com.branelor.app.submit_assignment.AssignmentUI
import com.branelor.app.submit_assignment.SubmitState
import com.branelor.app.submit_assignment.SubmitAssignmentState as UploadState
import com.branelor.duquoinil.R
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SubmitAssignmentViewModel @Inject constructor(
    val application: Application,
    val authRepository: AuthRepository,
    val submitAssignmentRepository: SubmitAssignmentRepository,
    val classesRepository: ClassesRepository,
    val messageThreadRepository: MessagesThreadRepository,
    roomsInfoRepository: RoomsInfoRepository,
    val mapper: AssignmentSubmissionMapper,
    val attachmentsRepository: AttachmentsRepository,
    val assignmentsRepository: ClassDataSources
) : BaseViewModel() {

    /**
     * Read once at construction; later changes to the repository's value do not reach this field.
     */
    val roomsInfo: RoomsInfo = roomsInfoRepository.roomsInfo.value

    private val _hasChanges = MutableLiveData<Boolean>()
    val hasChanges: LiveData<Boolean> get() = _hasChanges

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    private val _weekCount = MutableLiveData<Int>()
    val weekCount: LiveData<Int> get() = _weekCount

    private val _selectedCount = MutableLiveData<Int>()
    val selectedCount: LiveData<Int> get() = _selectedCount

    private val _progress = MutableLiveData<Int>()
    val progress: LiveData<Int> get() = _progress

    private val _contentsVisibility = MutableStateFlow(AssignmentUI())
    /**
     * asLiveData collects the StateFlow only while the LiveData is observed, so the screen gets
     * the current AssignmentUI and later values.
     */
    val contentsVisibility: LiveData<AssignmentUI> = _contentsVisibility.asLiveData()

    private val _isEnabled = MutableLiveData<Boolean>()
    val isEnabled: LiveData<Boolean>
        get() = _isEnabled

    private val _toolbarTitle =
        MutableStateFlow(application.getString(R.string.submit_assignment))
    val title: LiveData<String> = _toolbarTitle.asLiveData()

    private val _isPickerExpanded = MutableLiveData(false)
    val isExpanded: LiveData<Boolean> get() = _isPickerExpanded

    private val _submitState: MutableLiveData<SubmitState> = MutableLiveData(SubmitState.Pending)
    val submitState: LiveData<SubmitState> get() = _submitState

    private val _uploadState: MutableLiveData<UploadState> = MutableLiveData()
    val uploadState: LiveData<UploadState> get() = _uploadState

    private val _currentResponse = MutableLiveData<String>()
    private val _enteredLink = MutableLiveData<String>()

    private val _attachmentsFlow = MutableStateFlow<List<AttachmentUi>>(listOf())
    /**
     * The same MutableStateFlow that backs attachmentsLiveData, exposed as writable, so any value
     * assigned to it also reaches that LiveData's observers.
     */
    val attachments: MutableStateFlow<List<AttachmentUi>> = _attachmentsFlow
    val attachmentsLiveData: LiveData<List<AttachmentUi>> = _attachmentsFlow.asLiveData()

    /**
     * Baseline for updateHasChanges; replacing it changes what counts as an unsaved edit.
     */
    var draft: AssignmentSubmissionUI = AssignmentSubmissionUI()

    private val _assignmentSubmissionResponse =
        MutableLiveData<AssignmentSubmissionQuestionMessage>()
    val result: LiveData<AssignmentSubmissionQuestionMessage> get() = _assignmentSubmissionResponse

    private val _closePage = MutableLiveData<Event<Boolean>>()
    val closeEvent: LiveData<Event<Boolean>> get() = _closePage

    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorEvent: LiveData<Event<String>> get() = _errorMessage

    val mutableErrorMessage = MutableLiveData<Int>()
    val errorMessage: LiveData<Int> get() = mutableErrorMessage

    val mutableSuccessMessage = MutableLiveData<Int>()
    val successMessage: MutableLiveData<Int> = mutableSuccessMessage

    val isMessageSent = MutableLiveData(false)

    private val _submissionInProgress = MutableLiveData(false)
    val isSubmitting: LiveData<Boolean> get() = _submissionInProgress

    val currentUser: LiveData<AuthServiceUser> = authRepository.user.asLiveData()
    /**
     * Starts at -1, which matches no list position, so nothing is selected until a position is
     * written.
     */
    private val _currentlySelected: MutableLiveData<Int> = MutableLiveData(-1)
    val selectedIndex: LiveData<Int> = _currentlySelected
    /**
     * The chat thread a message went to.
     * An empty value means no socket was opened, so onCleared has nothing to stop.
     */
    private val _currentSearch: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * The state above under the names that this screen's coroutines and screen write it by.
     */
    val mutableIsLoading get() = _isLoading
    val mutableAssignment get() = _contentsVisibility
    val assignment get() = contentsVisibility
    val mutableIsEnabled get() = _isEnabled
    val mutableTitle get() = _toolbarTitle
    val mutableUploadState get() = _uploadState
    val mutableFormText get() = _currentResponse
    val mutableAttachments get() = _attachmentsFlow
    /** Carries the id of a message queued for the teacher; its worker sends it. */
    val mutableErrorEvent get() = _errorMessage
    val selectedAttachmentPosition get() = _currentlySelected
    val mutableSearchQuery get() = _currentSearch

    override fun onCleared() {
        // takeIf turns an empty id into null, so the safe call skips stopSocket in that case.
        this._currentSearch.value.takeIf { it.isNotEmpty() }?.let {
            messageThreadRepository.stopSocket(it)
        }
    }

    fun addAttachment(attachment: AttachmentUi) {
        // A new list is built instead of mutating the current one, because StateFlow only emits
        // when the assigned value differs from the old one.
        _attachmentsFlow.value = _attachmentsFlow.value.toMutableList().also { it.add(attachment) }
    }

    fun updateHasChanges() {
        // A null response counts as empty, so a draft response of "" with nothing typed is
        // unchanged.
        val responseUnchanged = draft.response == (_currentResponse.value ?: "")
        // The link is not compared with the draft, so any non-empty link counts as a change.
        val linkUnchanged = (_enteredLink.value ?: "") == ""
        val attachmentsUnchanged =
            draft.attachments == attachments.value
        // For example, the same response, no link and one added attachment make
        // attachmentsUnchanged false and hasChanges true.
        _hasChanges.value = !(responseUnchanged && linkUnchanged && attachmentsUnchanged)
    }

    fun toggleExpanded() {
        // A null value stays null; the holder starts at false, so the first call sets it to true.
        _isPickerExpanded.value = _isPickerExpanded.value?.not()
    }

    fun dismiss() {
        // postValue works from any thread but applies both values later on the main thread, so
        // observers do not see them at once.
        _submissionInProgress.postValue(false)
        _closePage.postValue(Event(true))
    }

    /** Loads the assignment and the student's submission of it. */
    fun setAssignment(assignmentId: String) {
        viewModelScope.launch { SetAssignmentCoroutine(this@SubmitAssignmentViewModel, assignmentId).invokeSuspend() }
    }

    /** Turns in the response and the attachments. */
    fun submit() {
        // Assigning .value takes effect at once and must run on the main thread, so the busy state
        // shows before the coroutine starts.
        _submissionInProgress.value = true
        mutableIsLoading.value = true
        viewModelScope.launch { SubmitFormCoroutine(this@SubmitAssignmentViewModel).invokeSuspend() }
    }

    /** Sends a message about the assignment to its teacher. */
    fun sendMessage(message: String) {
        _submissionInProgress.value = true
        // Unlike the other two coroutines, this one is also given the launched scope.
        viewModelScope.launch { SendMessageCoroutine(this@SubmitAssignmentViewModel, message).invokeSuspend(this) }
    }

    /**
     * A failed submit clears the in-progress flag and closes the page.
     */
    fun onSubmitFailed() = dismiss()

    fun onSubmitSucceeded() {
        // Unlike a failure, a success leaves the page open and only clears the flag.
        _submissionInProgress.value = false
    }
}
