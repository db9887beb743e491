package app.submitassignment

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.account.AuthServiceUser
import app.assignment.AssignmentSubmissionQuestionMessage
import app.assignment.AssignmentSubmissionUI
import app.assignment.attachments.AttachmentUi
import app.attachments.AttachmentsRepository
import app.auth.AuthRepository
import app.base3.BaseViewModel
import app.base3.Event
import app.classes.ClassesRepository
import app.classes.remote.ClassDataSources
import app.messages.thread.MessagesThreadRepository
import app.rooms.RoomsInfo
import app.rooms.RoomsInfoRepository
import com.branelor.app.submit_assignment.AssignmentUI
import com.branelor.app.submit_assignment.SubmitState
import com.branelor.app.submit_assignment.UploadState
import com.branelor.duquoinil.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the state of the submit-assignment screen and exposes it as read-only LiveData, each
 * backed by a private mutable field.
 */
class SubmitAssignmentViewModel(
    private val application: Application,
    private val authRepository: AuthRepository,
    private val submitAssignmentRepository: SubmitAssignmentRepository,
    private val classesRepository: ClassesRepository,
    private val messageThreadRepository: MessagesThreadRepository,
    roomsInfoRepository: RoomsInfoRepository,
    private val mapper: AssignmentSubmissionMapper,
    private val attachmentsRepository: AttachmentsRepository,
    private val assignmentsRepository: ClassDataSources
) : BaseViewModel() {

    /**
     * Read once at construction, so later changes to the repository's rooms are not reflected
     * here.
     */
    val roomsInfo: RoomsInfo = roomsInfoRepository.rooms.value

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
    val attachments: LiveData<List<AttachmentUi>> = _attachmentsFlow.asLiveData()

    /**
     * Baseline for change detection: updateHasChanges compares the current response and
     * attachments against this.
     */
    var draft: AssignmentSubmissionUI = AssignmentSubmissionUI()

    private val _assignmentSubmissionResponse =
        MutableLiveData<AssignmentSubmissionQuestionMessage>()
    val result: LiveData<AssignmentSubmissionQuestionMessage> get() = _assignmentSubmissionResponse

    private val _closePage = MutableLiveData<Event<Boolean>>()
    val closeEvent: LiveData<Event<Boolean>> get() = _closePage

    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorEvent: LiveData<Event<String>> get() = _errorMessage

    private val _submissionInProgress = MutableLiveData(false)
    val isSubmitting: LiveData<Boolean> get() = _submissionInProgress

    val currentUser: LiveData<AuthServiceUser> = authRepository.user.asLiveData()
    /**
     * -1 means nothing is selected yet.
     */
    private val _currentlySelected: MutableLiveData<Int> = MutableLiveData(-1)
    val selectedIndex: LiveData<Int> = _currentlySelected
    /**
     * An empty value means no socket was opened, so onCleared has nothing to stop.
     */
    private val _currentSearch: MutableStateFlow<String> = MutableStateFlow("")

    override fun onCleared() {
        // Stops the socket for the last search only when one was set.
        this._currentSearch.value.takeIf { it.isNotEmpty() }?.let {
            messageThreadRepository.stopSocket(it)
        }
    }

    fun addAttachment(attachment: AttachmentUi) {
        // Replaces the list with a new copy instead of mutating it, so the StateFlow sees a new
        // value and emits.
        _attachmentsFlow.value = _attachmentsFlow.value.toMutableList().also { it.add(attachment) }
    }

    fun updateHasChanges() {
        // A response never entered counts as empty, so an empty draft response is unchanged.
        val responseUnchanged = draft.response == (_currentResponse.value ?: "")
        // Any non-empty link counts as a change, since a draft holds no link to compare with.
        val linkUnchanged = (_enteredLink.value ?: "") == ""
        // Reads the LiveData mirror of the attachments flow, which stays null until observed; null
        // is treated as no attachments.
        val attachmentsUnchanged =
            draft.attachments == (attachments.value ?: emptyList<AttachmentUi>())
        _hasChanges.value = !(responseUnchanged && linkUnchanged && attachmentsUnchanged)
    }

    fun toggleExpanded() {
        // Stays null if the value is null; it starts as false, so it flips normally.
        _isPickerExpanded.value = _isPickerExpanded.value?.not()
    }

    fun dismiss() {
        // postValue is used so dismiss can be called from a background thread.
        _submissionInProgress.postValue(false)
        _closePage.postValue(Event(true))
    }
}
