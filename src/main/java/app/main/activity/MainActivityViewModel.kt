/*
 * Builds the main screen's state from the auth, organization, classes and school-app repositories
 * and exposes it as LiveData and StateFlow, alongside one-shot MutableLiveData events the screen
 * observes. On creation it watches the school-app connection to clear loading. Depending on a
 * client-id check, it either reads the subscriptions or goes straight to updateSchoolState.
 * updateSchoolState writes two flags into the organization repository and, when schools are
 * available, collects fetched school lists in viewModelScope. loadingState is shared by the init
 * watcher, the school fetch and setLoading.
 */
package app.main.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.AuthServiceUser
import app.auth.AuthRepository
import app.auth.SubscriptionsResource
import app.base3.BaseViewModel
import app.base3.Event
import app.classes.repository.ClassesRepository
import app.classes.model.ClassModel
import app.api.provider.Resource
import preferences.SharedPreferencesStore
import extensions.isTrue
import extensions.isValidId
import extensions.isValidNumber
import extensions.orFalse
import extensions.orZero
import app.organizations.repository.OrganizationRepository
import app.organization.model.DistrictSummary
import sections.SectionType as NotificationType
import app.organization.model.OrganizationSummary
import app.rooms.RoomsSections
import app.rooms.RoomsSectionsMapper
import app.schoolapp.SchoolAppRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class MainActivityViewModel(
    val authRepository: AuthRepository,
    val classesRepository: ClassesRepository,
    val schoolAppRepository: SchoolAppRepository,
    val organizationRepository: OrganizationRepository,
    @JvmField
    val sharedPreferencesManager: SharedPreferencesStore,
    private val roomsSectionsMapper: RoomsSectionsMapper
) : BaseViewModel() {

    /**
     * Read on every successful school list: only an id that passes isValidId leads to updateSchool
     * and saveNotifications for that school.
     */
    var currentSchoolId: Long = 0L

    @JvmField
    val schoolSelected: StateFlow<Boolean> = organizationRepository.schoolSelected

    @JvmField
    val schoolConnected: StateFlow<Boolean> = organizationRepository.schoolConnected

    /**
     * Re-evaluated whenever either flow emits: true unless a school is both selected and
     * connected, e.g. selected=true and connected=false gives true, while both true gives false.
     */
    val singleFeatureState: LiveData<Boolean> = schoolSelected.combine(schoolConnected) { schoolChanged, schoolConnectedResult ->
        !schoolChanged || !schoolConnectedResult
    }.asLiveData()



    /**
     * Changes of the login state only: the first value (no one is logged in at start) is dropped, so
     * a fresh start does not count as a loss of authentication.
     */
    val userAuthState = authRepository.loading.drop(1).asLiveData().distinctUntilChanged()

    val isLoadingSchool = MutableStateFlow(false)

    val isLoading : LiveData<Boolean> = isLoadingSchool.asLiveData()

    /**
     * The side to show, again whenever the login state changes, so that a login on the classroom
     * side leads on to the classes.
     */
    val loadingResult: LiveData<Event<Boolean>> = isLoadingSchool.combine(authRepository.loading) { loading, auth -> loading to auth }
        .asLiveData().distinctUntilChanged().map { Event(it.first) }

    /**
     * Summaries with an id that fails isValidId are dropped, so the state holds the empty
     * OrganizationSummary() until a valid school arrives and then keeps the last valid one;
     * Eagerly starts collecting at creation.
     */
    val currentSchool: StateFlow<OrganizationSummary> =
        organizationRepository.currentSchoolFlow.filter { it.id.isValidId() }.stateIn(viewModelScope, SharingStarted.Eagerly, OrganizationSummary())

    /**
     * A district passes only if its id is positive, no school load is running and a school is
     * selected, all read at emission time; a district dropped here is not replayed when those
     * flags change later.
     */
    val currentDistrict: LiveData<Event<DistrictSummary>> =
        organizationRepository.currentDistrictFlow.filter { it.id > 0L && !isLoadingSchool.value && schoolSelected.value }.map { Event(it) }.asLiveData()

    val classes: LiveData<List<ClassModel>> = classesRepository.classes.asLiveData()

    /**
     * Sections pass only while isLoadingSchool and schoolConnected are both true when they arrive;
     * distinctUntilChanged compares the raw sections before mapping, so an equal repeat is neither
     * mapped nor wrapped in a new Event.
     */
    val roomsSections: LiveData<Event<RoomsSections>> =
        classesRepository.roomsSections.filter { isLoadingSchool.value && schoolConnected.value }.asLiveData().distinctUntilChanged().map { event-> Event(roomsSectionsMapper.map(event)) }

    val toastMessage = MutableLiveData<String>()
    val toastMessages: LiveData<String> = toastMessage


    val isPendingSetup: LiveData<Boolean> = organizationRepository.isPendingSetup.asLiveData()

    val refreshEvent = MutableLiveData<Any>()
    val refreshEventLive: LiveData<Any> = refreshEvent

    val logoutEvent = MutableLiveData<Any>()
    val logoutEventLive: LiveData<Any> = logoutEvent

    val reloadEvent = MutableLiveData<Any>()
    val reloadEventLive: LiveData<Any> = reloadEvent

    /**
     * Starts true, so loading shows until the school app reports connected or a school list
     * succeeds while already connected; loadingVisible drops repeated values.
     */
    val loadingState = MutableStateFlow(true)
    val loadingVisible = loadingState.asLiveData().distinctUntilChanged()

    val drawerOpenEvent = MutableLiveData<Boolean>()

    val emptyNameEvent = MutableLiveData<Any>()
    val emptyNameEventLive: LiveData<Any> = emptyNameEvent

    val schoolsUpdate = MutableLiveData<Array<OrganizationSummary>>()
    val schoolsUpdateLive: LiveData<Array<OrganizationSummary>> = schoolsUpdate

    val bottomNavVisible = MutableLiveData<Boolean>(true)
    val bottomNavVisibleLive: LiveData<Boolean> = bottomNavVisible

    val titleEvent = MutableLiveData<String>("")
    val titleEventLive: LiveData<String> = titleEvent

    /** The app's foreground and background moves, which the main screen follows (no source yet). */
    val lifecycleEventLive: LiveData<Lifecycle.Event> = MutableLiveData()

    @JvmField
    val userProfile: StateFlow<AuthServiceUser?> = authRepository.user



    init {
        // Only true values get through, so a later disconnect never turns loading back on here.
        schoolAppRepository.isConnected.filter { it }.onEach {
            loadingState.value = false
        }.launchIn(viewModelScope)

        // -1 is this app's client id (ConfigProvider kind 0): its subscriptions tell whether the
        // classroom side is on.
        when ((-1).isValidNumber()) {
            true -> {
                // On each success, any subscription named "media" makes schools available and the
                // "rooms" subscription's mobileEnabled sets mobile rooms. For example, [media,
                // rooms(mobileEnabled=false)] gives updateSchoolState(true, false), and null
                // subscriptions give (false, false). Results that are neither success nor error
                // are ignored.
                SubscriptionsResource(authRepository).flow.onEach { result ->
                    if (result is Resource.ApiResultSuccess) {
                        val subscriptions = result.data.subscriptions
                        val isTwoWayMessagingEnabled = subscriptions?.any {
                            it.name == "media"
                        }.orFalse()

                        val isMobileRoomsEnabled: Boolean = subscriptions?.firstOrNull {
                            it.name == "rooms"
                        }?.mobileEnabled.orFalse()

                        updateSchoolState(isTwoWayMessagingEnabled, isMobileRoomsEnabled)
                    }
                    if (result is Resource.ApiResultError) {
                        // on error, schools are still loaded with rooms disabled
                        updateSchoolState(schoolsAvailable = true,
                            mobileRoomsEnabled = false)
                    }
                }.launchIn(viewModelScope)
            }
            false -> {
                //schools enabled and rooms disabled
                updateSchoolState(schoolsAvailable = true, mobileRoomsEnabled = false)
            }
        }
    }


    /**
     * Writes the two flags into the organization repository first, then either starts the school
     * collectors or switches loading off.
     */
    private fun updateSchoolState(schoolsAvailable: Boolean, mobileRoomsEnabled: Boolean) {
        organizationRepository.loadingSchools.value = schoolsAvailable
        organizationRepository.schoolsAvailable.value = mobileRoomsEnabled

        when (schoolsAvailable) {
            true -> {
                // mapLatest cancels a fetchSchools call still in progress when the fetcher emits a
                // new list, so only the newest list's result reaches onEach.
                organizationRepository.schoolsFetcher().flow.mapLatest { organizationSummaries ->
                    organizationRepository.fetchSchools(organizationSummaries)
                }.onEach { resourceResult ->
                    when (resourceResult) {
                        is Resource.ApiResultSuccess -> {
                            val organizationsList = resourceResult.data

                            if (currentSchoolId.isValidId()) {
                                val organizationSummary =
                                    organizationsList.firstOrNull { it.id == currentSchoolId }
                                val organizationNotifications =
                                    organizationSummary?.districtSummaries?.firstOrNull { it.type == NotificationType.NOTIFICATIONS }
                                // updateSchool runs for a valid id even when the id is not in the
                                // fetched list; in that case the notifications district id saved
                                // below is 0 through orZero.
                                organizationRepository.updateSchool(currentSchoolId)
                                // save the id of the notifications district
                                organizationRepository.saveNotifications(organizationNotifications?.id.orZero())
                            }

                            // If the school app is not connected yet, loading stays on until the
                            // init watcher sees the connection.
                            if (schoolAppRepository.isConnected.value) {
                                loadingState.value = false
                            }
                        }
                        is Resource.ApiResultError -> {
                            // A null message still posts a toast, as an empty string.
                            toastMessage.value = resourceResult.message.orEmpty()
                        }
                        is Resource.ApiResultLoading -> {
                            // The loading state of the fetch shows the loading indicator; only a
                            // success while connected, or the connection watcher, clears it again.
                            setLoading(true)
                        }
                    }
                }.launchIn(viewModelScope)


                // Every emission of the current school with an empty name fires emptyNameEvent
                // again, not just the first.
                organizationRepository.currentSchool.onEach { schoolState ->
                    if(schoolState.name.isEmpty().isTrue()) {
                        // postValue is used so this can be emitted from any thread.
                        emptyNameEvent.postValue(Any())
                    }
                }.launchIn(viewModelScope)
            }
            false -> setLoading(false)
        }
    }

    /**
     * Only signals the screen through logoutEvent; it does not touch the auth repository, which
     * logout() does.
     */
    fun triggerLogout() {
        logoutEvent.value = Any()
    }

    /**
     * Forgets the logged-in user's token: later rooms requests go out without it.
     */
    fun logout() {
        authRepository.setUserToken("")
        // authRepository.loading feeds userAuthState and loadingResult, so observers of those see
        // this change.
        authRepository.setLoading(false)
    }

    /**
     * Called by the school fetch on its loading state and open to the screen; the value is also
     * written directly by the connection watcher and a successful fetch.
     */
    fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }
}
