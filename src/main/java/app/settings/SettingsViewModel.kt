/*
 * Exposes the settings screen state by turning organization, notification and device repository
 * Flows into LiveData, plus one eagerly started StateFlow for languages. Several values are built
 * on others: currentSchool and groupsBySchool both read the schools LiveData, so their results
 * depend on schools having a value. The init block starts collectors in viewModelScope that write
 * DAO-observed notification groups into notificationsRepository.groupsState and organization
 * summaries into organizationRepository.mutableSchools, and it fills selectedSchoolId from the
 * device. Those collectors run until the view model is cleared.
 */
package app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.base3.BaseViewModel
import app.di.providers.AthleticsMapper
import app.di.providers.LanguageItem
import app.di.providers.OrganizationItem
import app.di.providers.PushGroupItem
import app.notifications2.NotificationGroupsFlow
import app.notifications2.NotificationGroupsResource
import app.notifications2.NotificationsRepository
import app.organizations.LanguageSummary
import app.organization.model.OrganizationSummary
import app.organizations.repository.OrganizationRepository
import app.organizations.repository.OrganizationSummariesFlow
import preferences.SharedPreferencesStore
import app.schoolapp.SchoolAppRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import app.notifications.mapper.GroupsMapper as NotificationModelMapper

class SettingsViewModel(
    val notificationsRepository: NotificationsRepository,
    val schoolAppRepository: SchoolAppRepository,
    val organizationRepository: OrganizationRepository,
    private val mapper: NotificationModelMapper,
    private val schoolMapper: AthleticsMapper,
    val sharedPreferencesManager: SharedPreferencesStore
) : BaseViewModel() {

    val schools: LiveData<List<OrganizationSummary>> = organizationRepository.schools.asLiveData()

    /**
     * Reads only the current snapshot of the given LiveData, so it returns an empty array when no
     * value has been emitted yet, for example while nothing observes it.
     */
    fun toOrganizationItems(schools: LiveData<List<OrganizationSummary>>): Array<OrganizationItem> {
        return (schools.value?.map { schoolMapper.toOrganizationItem(it.id, it.name) } ?: emptyList()).toTypedArray()
    }

    fun setLanguage(language: LanguageItem) {
        // Null fields are replaced before saving: a null id becomes -1, and a null name or code
        // becomes an empty string.
        organizationRepository.updateLanguage(
            LanguageSummary(language.id ?: -1L, language.name ?: "", language.code ?: "")
        )
    }

    val featureEnabled = organizationRepository.featureEnabled.asLiveData()

    val activeSchools: LiveData<List<OrganizationSummary>> = organizationRepository.schools.map {
        it.filter { school -> school.isSubscribed }
    }.asLiveData()

    @JvmField
    val selectedLanguage: LiveData<LanguageItem> = organizationRepository.selectedLanguage.map {
        LanguageItem(it.id, it.name, it.code)
    }.asLiveData()

    /**
     * Loaded as the view model starts (the language picker reads the value, which collects nothing)
     * and kept until the view model is cleared. Holds an empty list until the first emission.
     */
    val languages: StateFlow<List<LanguageItem>> = organizationRepository.languages.map { list ->
        list.map { LanguageItem(it.id, it.name, it.code) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Each emitted id switches to observing schools and looks that id up in the list. If the ids
     * are 3 and 5, id 5 yields the item for school 5, while id 9 yields an item with id 0 and an
     * empty name.
     */
    val currentSchool: LiveData<OrganizationItem> =
        organizationRepository.currentSchool.map { it.id }.asLiveData().switchMap { id ->
            schools.map { schools ->
                val school = schools.firstOrNull { school -> school.id == id }
                schoolMapper.toOrganizationItem(school?.id ?: 0L, school?.name ?: "")
            }
        }

    private val mediaGroups = notificationsRepository.groupsFlow.map { list ->
        mapper.mapGroups(list)
    }.asLiveData()

    /**
     * Filters to checked groups before mapping, while mediaGroups maps every group.
     */
    val enabledGroups: LiveData<List<PushGroupItem>> = notificationsRepository.groupsFlow.map { groups ->
        groups
            .filter { it.isChecked }
            .let { activeGroups ->
                mapper.mapGroups(activeGroups)
            }
    }.asLiveData()

    // Each school that has groups gets a header item followed by its groups
    val groupsBySchool: LiveData<List<PushGroupItem>> = mediaGroups.map { groups ->
        val result = mutableListOf<PushGroupItem>()

        // Uses the schools snapshot taken when mediaGroups emits, so a later change to schools
        // alone does not rebuild the list. With no schools value the result is empty. Example:
        // schools A(1) and B(2) with groups g1 and g2 for org 2 gives [B header, g1, g2].
        schools.value?.forEach { school ->
            val schoolGroups = groups.filter { it.orgId == school.id }
            if (schoolGroups.isNotEmpty()) {
                result.add(PushGroupItem(null, school.name, school.id, 1))

                result.addAll(schoolGroups)
            }
        }

        result
    }

    /**
     * Fed only from the device source registered in init; schoolId exposes it as read-only
     * LiveData.
     */
    val selectedSchoolId = MediatorLiveData<Long>()

    val schoolId: LiveData<Long> = selectedSchoolId

    val isSyncing: LiveData<Boolean> = organizationRepository.isSyncing.asLiveData()

    init {
        // A null device sets the value to null.
        selectedSchoolId.addSource(schoolAppRepository.device.asLiveData()) {
            selectedSchoolId.value = it?.deviceId
        }

        val dbEmitter = notificationsRepository.notificationGroupsDao.observeAll()

        NotificationGroupsFlow(dbEmitter, notificationsRepository).onEach { groups ->
            notificationsRepository.groupsState.value = groups
        }.launchIn(viewModelScope)

        // Its emissions are discarded; the flow is launched only for the work done while it is
        // collected.
        NotificationGroupsResource(notificationsRepository).flow.launchIn(viewModelScope)

        val schoolsEmitter = organizationRepository.organizationDao.observeAll()

        // Each summary list from the DAO replaces the repository's schools state.
        OrganizationSummariesFlow(schoolsEmitter, organizationRepository).onEach { schools ->
            organizationRepository.mutableSchools.value = schools
        }.launchIn(viewModelScope)
    }
}
