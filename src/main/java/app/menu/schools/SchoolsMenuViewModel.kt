/*
 * Supplies the schools menu with repository-backed lists, the selected school id and the tap-hint
 * flag, and forwards row taps to the repository. The repository's school flow becomes two LiveData
 * streams, all schools and only subscribed ones, and the mediator carries whichever one the hint
 * flag picks. The init block also collects the organization DAO's schools, through the summaries
 * flow, into the repository's schools state for as long as the view model lives.
 */
package app.menu.schools

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.base3.BaseViewModel
import app.organizations.repository.OrganizationRepository
import app.organizations.repository.OrganizationSummariesFlow as SchoolsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.organization.model.OrganizationSummary
import preferences.SharedPreferencesStore

class SchoolsMenuViewModel @Inject constructor(
    val repository: OrganizationRepository,
    @JvmField
    val preferences: SharedPreferencesStore,
) : BaseViewModel() {

    val schools = repository.schools
        .asLiveData()

    val subscribedSchools = repository.schools
        .map { upstream -> upstream.filter { it.isSubscribed } }
        .asLiveData()

    val schoolsMediator = MediatorLiveData<List<OrganizationSummary>>()

    private val tapHintVisible = MutableLiveData<Boolean>()
    val tapHintVisibility: LiveData<Boolean>
        get() = tapHintVisible

    val selectedSchoolId = repository.selectedSchool
        .map { it.id }
        .asLiveData()

    init {
        // postValue lands later on the main thread, so the flag reads null until then and the
        // switchMap below emits nothing before it.
        tapHintVisible.postValue(true)

        // A true flag routes the subscribed-only list into the mediator; a false one routes the
        // full list.
        schoolsMediator.addSource(
            tapHintVisibility.switchMap { showSubscribed ->
                if (showSubscribed) subscribedSchools else schools
            }
        ) { schoolsMediator.value = it }

        SchoolsFlow(repository.organizationDao.observeAllSchools(), repository).onEach {
            repository.schoolsState.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * A school row's tap: the school is shown from its first section on.
     */
    fun selectSchool(school: OrganizationSummary) = repository.select(school.id)

    /**
     * A subscribe row's tap: the school is added to or taken off the menu.
     */
    fun toggleSubscription(school: OrganizationSummary) {
        viewModelScope.launch { subscribeSchoolCoroutine(this@SchoolsMenuViewModel, school) }
    }
}
