package app.organizations.repository

import androidx.room.Room
import app.api.provider.Resource
import app.network.interceptor.UrlPlaceholderInterceptor
import app.organization.model.DistrictSummary
import app.organizations.api.OrganizationsApi
import com.branelor.db.BlackHatDb
import i6.School
import i6.SchoolWithSectionsEntry
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.SharedPreferencesStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sections.SectionType

@RunWith(RobolectricTestRunner::class)
class OrganizationRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BlackHatDb::class.java).build()
    private val preferences = SharedPreferencesStore(RuntimeEnvironment.getApplication())
    private val interceptor = UrlPlaceholderInterceptor()
    /**
     * 550 is the parent id in the request path.
     */
    private val repository = OrganizationRepository(
        Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
            .create(OrganizationsApi::class.java),
        db.sectionDao(), preferences, interceptor, 550L
    )

    @After fun close() {
        db.close()
        server.shutdown()
    }

    // Elementary opens on its combined feed; High School has a home feed
    private fun fetch() = runBlocking {
        // Home section 20 is listed after 21, so it is found by type, not by order. The asserts
        // tie type 1 to combined feed, 8 to notifications and 0 to home.
        server.enqueue(MockResponse().setBody("""{"secondary_organizations":[
            {"id":1,"name":"Elementary","token":"t1","is_home_feed_enabled":false,
             "sections":[{"id":11,"type":1},{"id":12,"type":8}]},
            {"id":2,"name":"High School","token":"t2","is_home_feed_enabled":true,
             "sections":[{"id":21,"type":3},{"id":20,"type":0}]}]}"""))
        // Loading results are skipped, and the first other one is handed to fetchSchools.
        repository.fetchSchools(repository.schoolsFetcher().flow.filter { it !is Resource.ApiResultLoading }.first())
    }

    @Test fun fetchKeepsSubscriptionsAndRestoresTheSelectedSchool() {
        // High School is stored before the fetch and must come back subscribed.
        runBlocking { db.sectionDao().insertSchools(listOf(SchoolWithSectionsEntry(School(2, "High School", "", "t2", true, true, false), emptyList()))) }
        // The saved id is what makes school 2 current after the fetch.
        preferences.saveString("selected_school_id", "2")

        val result = fetch()

        assertEquals("/v1/p/550/secondary_organizations.json", server.takeRequest().path)
        // a school seen before keeps its choice, a new one waits to be chosen
        assertEquals(listOf(1L to false, 2L to true), result.data!!.map { it.id to it.isSubscribed })
        assertEquals(2L, repository.currentSchool.value.id)
        assertEquals(DistrictSummary(20, SectionType.HOME), repository.currentDistrict.value)
        // The interceptor takes the school id, its home section and the school's token.
        assertEquals(listOf("2", "20", "t2"), listOf(interceptor.currentSchoolId, interceptor.currentSectionId, interceptor.token))
    }

    @Test fun aSchoolOpensOnItsCombinedFeedWithoutHomeAndAPendingSectionIsRestored() {
        fetch()
        // With no saved school, nothing is selected yet.
        assertEquals(false, repository.schoolSelected.value)

        // Elementary has no home feed, so selecting it opens section 11, and the choice is saved.
        repository.select(1)
        assertEquals(DistrictSummary(11, SectionType.COMBINED_FEED), repository.currentDistrict.value)
        assertEquals("1", preferences.getString("selected_school_id"))

        // a push notification's notifications section waits until the school's screens are up
        repository.saveNotifications(12)
        assertEquals(DistrictSummary(12, SectionType.NOTIFICATIONS), repository.pendingSection.value)
        repository.selectSection(-1)
        repository.restoreSection(repository.pendingSection.value.id)
        assertEquals(DistrictSummary(12, SectionType.NOTIFICATIONS), repository.currentDistrict.value)
        assertEquals("12", interceptor.currentSectionId)
        // Restoring consumes the pending section, leaving an empty summary.
        assertEquals(DistrictSummary(), repository.pendingSection.value)
    }
}
