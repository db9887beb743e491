package app.organizations.repository

import app.api.provider.Resource
import app.api.provider.getResource
import app.db.dao.SchoolDao
import app.dining.DiningMenu
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organization.model.DistrictSummary
import app.organization.model.OrganizationSummary
import app.organizations.LanguageSummary
import app.organizations.api.OrganizationsApi
import extensions.isValidId
import i6.SchoolWithSections
import i6.SchoolWithSectionsEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import preferences.SharedPreferencesStore
import sections.SectionType

/**
 * The district's schools (secondary organizations of the parent organization), the school and
 * section being shown, and the content language. Selecting a school or section hands its ids (and
 * the school's token, and the language code) to the URL placeholder interceptor.
 */
class OrganizationRepository(
    val api: OrganizationsApi,
    val organizationDao: SchoolDao,
    private val preferences: SharedPreferencesStore,
    private val urlInterceptor: UrlPlaceholderInterceptor,
    val parentOrganizationId: Long
) {

    /**
     * These are preference keys. The selected school is saved as a string, and the language id as
     * a long.
     */
    private companion object {
        const val SELECTED_SCHOOL = "selected_school_id"
        const val LANGUAGE_ID = "language_id"
        const val LANGUAGE_NAME = "language_name"
        const val LANGUAGE_CODE = "language_code"
    }

    // The schools as last stored, with the fields the summaries leave out (token, home feed)
    private var storedSchools: List<SchoolWithSections> = emptyList()

    /**
     * fetchSchools and setSchoolSubscribed replace this list as a whole rather than changing it in
     * place.
     */
    val mutableSchools = MutableStateFlow<List<OrganizationSummary>>(emptyList())
    val schools: StateFlow<List<OrganizationSummary>> = mutableSchools

    private val mutableCurrentSchool = MutableStateFlow(OrganizationSummary())
    val currentSchool: StateFlow<OrganizationSummary> = mutableCurrentSchool

    private val mutableCurrentDistrict = MutableStateFlow(DistrictSummary())
    val currentDistrict: StateFlow<DistrictSummary> = mutableCurrentDistrict

    /**
     * The shown school and section, the schools' holder and the subscriptions' flag under the
     * other names that the screens' view models read them by.
     */
    val organization get() = currentSchool
    val summary get() = currentSchool
    val organizationFlow get() = currentSchool
    val currentSchoolFlow get() = currentSchool
    val selectedSchool get() = currentSchool
    val district get() = currentDistrict
    val details get() = currentDistrict
    val organizationStatus get() = currentDistrict
    val districtFlow get() = currentDistrict
    val currentDistrictFlow get() = currentDistrict
    val schoolsState get() = mutableSchools
    val featureEnabled get() = loadingSchools

    private val mutableOrganizationState = MutableStateFlow(OrganizationState())
    val organizationState: StateFlow<OrganizationState> = mutableOrganizationState

    private val mutablePendingSection = MutableStateFlow(DistrictSummary())
    val pendingSection: StateFlow<DistrictSummary> = mutablePendingSection

    private val mutableSchoolSelected = MutableStateFlow(false)
    val schoolSelected: StateFlow<Boolean> = mutableSchoolSelected

    // Set from the client's subscriptions: schools (two-way messaging) and rooms available
    val loadingSchools = MutableStateFlow(false)
    val schoolsAvailable = MutableStateFlow(false)
    val schoolConnected: StateFlow<Boolean> = schoolsAvailable

    private val mutableSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = mutableSyncing

    /**
     * Emits (true) once schools are known and none is subscribed yet.
     */
    val isPendingSetup: Flow<Boolean> =
        mutableSchools.map { it.isNotEmpty() && it.none { school -> school.isSubscribed } }.filter { it }

    /**
     * Restored from the preferences. With nothing saved, it holds id -1 with an empty name and
     * code, which is the default language.
     */
    private val mutableLanguage = MutableStateFlow(
        LanguageSummary(
            preferences.sharedPreferences.getLong(LANGUAGE_ID, -1L),
            preferences.getString(LANGUAGE_NAME).orEmpty(),
            preferences.getString(LANGUAGE_CODE).orEmpty()
        )
    )
    val selectedLanguage: StateFlow<LanguageSummary> = mutableLanguage

    /**
     * Each collection fetches again. A result without data emits an empty list, and a language
     * without an id gets -1.
     */
    val languages: Flow<List<LanguageSummary>> = flow {
        val result = getResource { api.fetchLanguages(parentOrganizationId) }
        emit(result.data?.languages.orEmpty().map { LanguageSummary(it.id ?: -1L, it.name.orEmpty(), it.code.orEmpty()) })
    }

    init {
        // Applied at construction so that requests made before any updateLanguage use the saved
        // language. A blank code sends no locale.
        urlInterceptor.locale = mutableLanguage.value.code.ifBlank { null }
    }

    fun schoolsFetcher(): SchoolsResource = SchoolsResource(this)

    /**
     * Stores the fetched schools, keeping which ones the user subscribed to (a school not seen
     * before starts unsubscribed, so that a first start asks for the schools to follow), and restores the school selected in an earlier run if none is
     * selected yet.
     */
    suspend fun fetchSchools(result: Resource<List<SchoolWithSectionsEntry>>): Resource<List<OrganizationSummary>> {
        // Only a loading result sets syncing; an error or a success clears it.
        mutableSyncing.value = result is Resource.ApiResultLoading
        return when (result) {
            is Resource.ApiResultLoading -> Resource.ApiResultLoading(mutableSchools.value)
            is Resource.ApiResultError -> Resource.ApiResultError(mutableSchools.value, result.message, result.code)
            is Resource.ApiResultSuccess -> {
                // The old flags are read before insertSchools because SchoolsResource builds every
                // school unsubscribed.
                val subscribed = organizationDao.getAllSchools().mapNotNull { it.school }.filter { it.isChecked }.map { it.id }
                organizationDao.insertSchools(result.data.map {
                    it.copy(school = it.school.copy(isChecked = it.school.id in subscribed))
                })
                // select looks schools up in storedSchools, so it must be set before the restore
                // below.
                storedSchools = organizationDao.getAllSchools()
                mutableSchools.value = toSummaries(storedSchools)
                // The saved school is restored only when no valid school is shown, so a refresh
                // keeps the current one. A saved id that is no longer listed changes nothing.
                if (!currentSchool.value.id.isValidId()) {
                    preferences.getString(SELECTED_SCHOOL)?.toLongOrNull()?.let { select(it) }
                }
                Resource.ApiResultSuccess(mutableSchools.value)
            }
        }
    }

    /**
     * Schools without a row and sections without a section are skipped. Sections and filters are
     * sorted by position.
     */
    fun toSummaries(schools: List<SchoolWithSections>): List<OrganizationSummary> =
        schools.mapNotNull { stored ->
            stored.school?.let { school ->
                OrganizationSummary(
                    school.id,
                    school.name,
                    school.isChecked,
                    stored.sections.filter { it.section != null }.sortedBy { it.section!!.position }.mapNotNull { withFilters ->
                        val section = withFilters.section!!
                        val filters = withFilters.filters.sortedBy { it.position }.map { DiningMenu(it.id, it.name) }
                        // type is read as an index into SectionType.values(); a type out of range
                        // drops the section.
                        SectionType.values().getOrNull(section.type)?.let { DistrictSummary(section.id, it, filters, section.links, section.name) }
                    }
                )
            }
        }

    /**
     * Shows the stored school with this id, opening its home feed if it has one, else its
     * combined feed. An unknown id changes nothing.
     */
    fun select(id: Long) {
        // Only schools loaded by fetchSchools can be selected, so before the first fetch every id
        // changes nothing.
        val stored = storedSchools.firstOrNull { it.school?.id == id } ?: return
        val school = stored.school ?: return
        // school is non-null here, so toSummaries returns exactly one summary.
        val summary = toSummaries(listOf(stored)).first()
        urlInterceptor.currentSchoolId = school.id.toString()
        // A blank token clears the interceptor's token rather than sending an empty one.
        urlInterceptor.token = school.token.ifBlank { null }
        preferences.saveString(SELECTED_SCHOOL, school.id.toString())
        // The sections must be set before selectSection below, which looks the id up in
        // organizationState.
        mutableOrganizationState.value = OrganizationState(school.isHomeFeedEnabled, summary.districtSummaries)
        mutableCurrentSchool.value = summary
        mutableSchoolSelected.value = true
        val startType = if (school.isHomeFeedEnabled) SectionType.HOME else SectionType.COMBINED_FEED
        // This falls back to the first section, and to -1 (no section) when the school has none.
        selectSection((summary.districtSummaries.firstOrNull { it.type == startType } ?: summary.districtSummaries.firstOrNull())?.id ?: -1L)
    }

    /**
     * Shows the selected school's section with this id; any other id (such as -1) clears the
     * section, so that selecting the same section again is seen as a change.
     */
    fun selectSection(id: Long) {
        val section = organizationState.value.sections.firstOrNull { it.id == id }
        // An unknown id clears the shown section but leaves the interceptor's section id as it
        // was.
        if (section != null) urlInterceptor.currentSectionId = section.id.toString()
        mutableCurrentDistrict.value = section ?: DistrictSummary(-1L)
    }

    /**
     * Shows the pending section (see saveNotifications) and clears it.
     */
    fun restoreSection(id: Long) {
        selectSection(id)
        // Cleared after selecting, so the pending section is applied only once.
        mutablePendingSection.value = DistrictSummary()
    }

    /**
     * Keeps the notifications section of the school a push notification opened, to be shown once
     * the school's screens are up.
     */
    fun saveNotifications(id: Long) {
        // An invalid id is ignored and keeps any section already pending.
        if (id.isValidId()) mutablePendingSection.value = DistrictSummary(id, SectionType.NOTIFICATIONS)
    }

    suspend fun setSchoolSubscribed(id: Long, subscribed: Boolean) {
        // The DAO is updated first, so the next fetchSchools carries this flag over; storedSchools
        // is left as it was.
        if (subscribed) organizationDao.checkSchool(id) else organizationDao.uncheckSchool(id)
        mutableSchools.value = mutableSchools.value.map { if (it.id == id) it.copy(isSubscribed = subscribed) else it }
    }

    /** setSchoolSubscribed under the name that the settings call. */
    suspend fun setActive(id: Long, subscribed: Boolean) = setSchoolSubscribed(id, subscribed)

    /** select under the name that the main screen calls. */
    fun updateSchool(id: Long) = select(id)

    /**
     * Keeps the language for later runs and asks for content in it; the empty language (id -1)
     * asks for the default.
     */
    fun updateLanguage(language: LanguageSummary) {
        preferences.sharedPreferences.edit().putLong(LANGUAGE_ID, language.id).apply()
        preferences.saveString(LANGUAGE_NAME, language.name)
        preferences.saveString(LANGUAGE_CODE, language.code)
        // A blank code sends no locale, as at construction.
        urlInterceptor.locale = language.code.ifBlank { null }
        mutableLanguage.value = language
    }
}
